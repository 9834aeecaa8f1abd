package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiSystemAudioModeChangeListener;

/**
 * Created by addSystemAudioModeChangeRxListener during init; declares no methods of its own.
 */
public final class SystemAudioModeChangeListenerStub extends IHdmiSystemAudioModeChangeListener.Stub {
}
