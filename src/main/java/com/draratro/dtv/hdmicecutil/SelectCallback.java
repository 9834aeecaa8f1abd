package com.draratro.dtv.hdmicecutil;

/**
 * Target of select results from IxnoVoUtil$1; it declares no methods.
 */
public interface SelectCallback {
}
