package com.draratro.dtv.hdmicecutil;

/**
 * Target of input-change events from IxnoVoUtil$3; it declares no methods.
 */
public interface InputChangeListener {
}
