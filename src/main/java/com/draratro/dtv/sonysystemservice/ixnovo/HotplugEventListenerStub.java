package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiHotplugEventListener;

/**
 * Created by addHotplugEventRxListener during init; declares no methods of its own.
 */
public final class HotplugEventListenerStub extends IHdmiHotplugEventListener.Stub {
}
