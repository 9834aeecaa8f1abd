/*
 * Shared vendor command listener that IxnoVoInterface registers with the control service in init
 * and per vendor ID; both callbacks ignore their arguments, so frames are not passed on from here.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiVendorCommandListener;

/**
 * Stub implementation of {@link IHdmiVendorCommandListener} interface.
 */
public final class VendorCommandListenerStub extends IHdmiVendorCommandListener.Stub {
    @Override
    public void onReceived(int logicalAddress, int destAddress, byte[] operands, boolean hasVendorId) {
    }

    @Override
    public void onControlStateChanged(boolean enabled, int reason) {
    }
}
