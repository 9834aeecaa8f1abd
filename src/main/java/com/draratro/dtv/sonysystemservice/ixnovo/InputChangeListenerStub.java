package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.HdmiDeviceInfo;
import android.hardware.hdmi.IHdmiInputChangeListener;

/**
 * Created by setInputChangeRxListener during init; declares only the required input-changed callback.
 */
public final class InputChangeListenerStub extends IHdmiInputChangeListener.Stub {
    @Override
    public void onChanged(HdmiDeviceInfo device) {
    }
}
