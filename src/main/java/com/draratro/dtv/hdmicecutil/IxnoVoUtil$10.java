/*
 * Binder stub that receives the service's recording results for one-touch record, timer recording
 * and clearing a timer recording. Each result arrives as a result code and a reason code, next to
 * a RecordResultListener field.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoRecordListener;

  class IxnoVoUtil$10 extends IIxnoVoRecordListener.Stub {
    RecordResultListener listener;

    public IxnoVoUtil$10(RecordResultListener listener) {}

    @Override
    public void onOneTouchRecordResult(int result, int reason) {
      throw null;
    }

    @Override
    public void onTimerRecordingResult(int result, int reason) {
      throw null;
    }

    @Override
    public void onClearTimerRecordingResult(int result, int reason) {
      throw null;
    }
  }
