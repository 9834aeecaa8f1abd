/*
 * Binder stub that receives the service's select completion as an integer through onComplete, next
 * to a SelectCallback field.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoSelectCallBack;

  class IxnoVoUtil$1 extends IIxnoVoSelectCallBack.Stub {
    SelectCallback callback;

    public IxnoVoUtil$1(SelectCallback callback) {}

    @Override
    public void onComplete(int success) {
      throw null;
    }
  }
