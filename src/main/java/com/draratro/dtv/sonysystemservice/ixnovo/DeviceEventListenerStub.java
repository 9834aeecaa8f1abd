package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiDeviceEventListener;

/**
 * Created by addDeviceEventRxListener during init; declares no methods of its own.
 */
public final class DeviceEventListenerStub extends IHdmiDeviceEventListener.Stub {
}
