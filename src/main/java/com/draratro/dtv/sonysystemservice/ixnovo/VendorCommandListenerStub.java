package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiVendorCommandListener;

/**
 * Stub implementation of {@link IHdmiVendorCommandListener} interface.
 */
public final class VendorCommandListenerStub extends IHdmiVendorCommandListener.Stub {
}
