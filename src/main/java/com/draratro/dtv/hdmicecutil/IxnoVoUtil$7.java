/*
 * Binder stub for changes to the IxnoVo control setting, each giving the new enabled flag and a
 * reason code, built with the owning IxnoVoUtil.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoSettingChangeListener;

  class IxnoVoUtil$7 extends IIxnoVoSettingChangeListener.Stub {
    final IxnoVoUtil this$0;

    SettingChangeListener val$listener;

    public IxnoVoUtil$7(IxnoVoUtil util, SettingChangeListener listener) {
      this.this$0 = util;
    }

    @Override
    public void onControlStateChanged(boolean ixnoVoControlEnabled, int settingReason) {
      throw null;
    }
  }
