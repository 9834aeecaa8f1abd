package com.draratro.dtv.hdmicecutil;

/**
 * Target of vendor commands from IxnoVoUtil$13; it declares no methods.
 */
public interface VendorCommandWithVendorIdListener {
}
