/*
 * Binder stub for vendor commands that arrive with an explicit vendor id, holding a
 * VendorCommandWithVendorIdListener field.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandWithVendorIdReceivedListener;

  class IxnoVoUtil$13 extends IIxnoVoVendorCommandWithVendorIdReceivedListener.Stub {
    VendorCommandWithVendorIdListener listener;

    public IxnoVoUtil$13(VendorCommandWithVendorIdListener listener) {}

    @Override
    public void onVendorCommandWithVendorIdReceived(int srcAddress, int dstAddress, int vendorId, byte[] params) {
      // A null params array throws NullPointerException inside toHexString.
      IxnoVoUtil.toHexString(params);
      throw null;
    }
  }
