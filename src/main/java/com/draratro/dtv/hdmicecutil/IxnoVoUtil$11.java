/*
 * Binder stub that the service asks for a one-touch record source, given a recorder address. It
 * answers with a byte array and holds a OneTouchRecordSourceListener field.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoOneTouchRecordRequestedListener;

  class IxnoVoUtil$11 extends IIxnoVoOneTouchRecordRequestedListener.Stub {
    OneTouchRecordSourceListener listener;

    public IxnoVoUtil$11(OneTouchRecordSourceListener listener) {}

    @Override
    public byte[] onOneTouchRecordSourceRequested(int recorderAddr) {
      throw null;
    }
  }
