/*
 * Binder stub that passes each vendor command from the service to the VendorCommandListener given
 * at construction, on the binder thread that delivered it. IxnoVoUtil keeps one of these per
 * listener in vendorListeners.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandReceivedListener;

  class IxnoVoUtil$12 extends IIxnoVoVendorCommandReceivedListener.Stub {
    final VendorCommandListener listener;

    public IxnoVoUtil$12(VendorCommandListener listener) {
      this.listener = listener;
    }

    @Override
    public void onVendorCommandReceived(int srcAddress, int dstAddress, int vendorId, int port, byte[] params) {
      // A null params array throws NullPointerException inside toHexString, so the listener is
      // never reached for it.
      IxnoVoUtil.toHexString(params);
      // port is not used
      this.listener.onVendorCommand(srcAddress, dstAddress, vendorId, params);
    }
  }
