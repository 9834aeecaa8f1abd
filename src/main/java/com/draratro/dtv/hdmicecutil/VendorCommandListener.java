package com.draratro.dtv.hdmicecutil;

/**
 * Receives vendor commands from IxnoVoUtil$12, without the port they arrived on.
 */
public interface VendorCommandListener {
  void onVendorCommand(int srcAddress, int dstAddress, int vendorId, byte[] params);
}
