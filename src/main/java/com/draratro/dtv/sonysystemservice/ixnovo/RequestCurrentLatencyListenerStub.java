package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiRequestCurrentLatencyListener;

/**
 * Stub implementation of {@link IHdmiRequestCurrentLatencyListener} interface.
 */
public final class RequestCurrentLatencyListenerStub extends IHdmiRequestCurrentLatencyListener.Stub {
}
