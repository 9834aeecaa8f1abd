/*
 * Binder stub for system audio mode changes, each reporting whether the mode is enabled, built
 * with the owning IxnoVoUtil and a SystemAudioModeListener.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoSystemAudioModeChangeListener;

  class IxnoVoUtil$5 extends IIxnoVoSystemAudioModeChangeListener.Stub {
    final IxnoVoUtil this$0;

    SystemAudioModeListener listener;

    public IxnoVoUtil$5(IxnoVoUtil util, SystemAudioModeListener listener) {
      this.this$0 = util;
    }

    @Override
    public void onStatusChanged(boolean enabled) {
      throw null;
    }
  }
