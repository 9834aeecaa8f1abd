/*
 * Binder stub for eARC capability changes that init registers with the audio service; it adds no
 * behaviour.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IEarcCapabilityChangeListener;

public final class EarcCapabilityChangeListenerStub extends IEarcCapabilityChangeListener.Stub {
}
