/*
 * Binder stub that receives vendor feature aborts, each given as source and destination addresses,
 * a vendor id and the aborted command, next to a VendorFeatureAbortListener field.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoVendorFeatureAbortReceivedListener;

  class IxnoVoUtil$14 extends IIxnoVoVendorFeatureAbortReceivedListener.Stub {
    VendorFeatureAbortListener listener;

    public IxnoVoUtil$14(VendorFeatureAbortListener listener) {}

    @Override
    public void onVendorFeatureAbortReceived(int srcAddress, int dstAddress, int vendorId, int cmd) {
      throw null;
    }
  }
