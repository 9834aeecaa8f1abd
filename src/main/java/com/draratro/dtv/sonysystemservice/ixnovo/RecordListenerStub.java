package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiRecordListener;

/**
 * Stub implementation of {@link IHdmiRecordListener} interface.
 */
public final class RecordListenerStub extends IHdmiRecordListener.Stub {
}
