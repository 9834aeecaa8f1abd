/*
 * Record listener stub that init registers with the control service. getOneTouchRecordSource
 * returns null for every recorder address, and the three result callbacks ignore their arguments,
 * so nothing reaches client record listeners from here.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiRecordListener;

/**
 * Stub implementation of {@link IHdmiRecordListener} interface.
 */
public final class RecordListenerStub extends IHdmiRecordListener.Stub {
    @Override
    public byte[] getOneTouchRecordSource(int recorderAddress) {
        return null;
    }

    @Override
    public void onOneTouchRecordResult(int recorderAddress, int result) {
    }

    @Override
    public void onTimerRecordingResult(int recorderAddress, int result) {
    }

    @Override
    public void onClearTimerRecordingResult(int recorderAddress, int result) {
    }
}
