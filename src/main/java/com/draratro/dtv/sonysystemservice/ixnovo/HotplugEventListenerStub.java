package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.HdmiHotplugEvent;
import android.hardware.hdmi.IHdmiHotplugEventListener;

/**
 * Created by addHotplugEventRxListener during init; declares no methods beyond the listener callback.
 */
public final class HotplugEventListenerStub extends IHdmiHotplugEventListener.Stub {
    @Override
    public void onReceived(HdmiHotplugEvent event) {
    }
}
