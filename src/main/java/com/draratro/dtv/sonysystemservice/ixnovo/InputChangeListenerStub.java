package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiInputChangeListener;

/**
 * Created by setInputChangeRxListener during init; declares no methods of its own.
 */
public final class InputChangeListenerStub extends IHdmiInputChangeListener.Stub {
}
