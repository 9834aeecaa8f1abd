package com.draratro.dtv.hdmicecutil;

/**
 * Target of vendor feature aborts from IxnoVoUtil$14; it declares no methods.
 */
public interface VendorFeatureAbortListener {
}
