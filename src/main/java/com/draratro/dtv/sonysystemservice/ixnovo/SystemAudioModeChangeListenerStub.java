package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiSystemAudioModeChangeListener;

/**
 * Created by addSystemAudioModeChangeRxListener during init; declares no methods beyond the listener callback.
 */
public final class SystemAudioModeChangeListenerStub extends IHdmiSystemAudioModeChangeListener.Stub {
    @Override
    public void onStatusChanged(boolean enabled) {
    }
}
