package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.HdmiDeviceInfo;
import android.hardware.hdmi.IHdmiDeviceEventListener;

/**
 * Created by addDeviceEventRxListener during init; declares no methods beyond the listener callback.
 */
public final class DeviceEventListenerStub extends IHdmiDeviceEventListener.Stub {
    @Override
    public void onStatusChanged(HdmiDeviceInfo deviceInfo, int status) {
    }
}
