/*
 * Binder stub for ARC capability changes that init registers with the control service; it adds no
 * behaviour.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IArcCapabilityChangeListener;

public final class ArcCapabilityChangeListenerStub extends IArcCapabilityChangeListener.Stub {
}
