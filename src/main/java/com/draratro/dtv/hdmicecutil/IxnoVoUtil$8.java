/*
 * Binder stub notified, with no arguments, when Arc capability changes. It is built with the
 * owning IxnoVoUtil and a CapabilityChangeListener.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener;

  class IxnoVoUtil$8 extends IIxnoVoArcCapabilityChangeListener.Stub {
    final IxnoVoUtil this$0;

    CapabilityChangeListener val$listener;

    public IxnoVoUtil$8(IxnoVoUtil util, CapabilityChangeListener listener) {
      this.this$0 = util;
    }

    @Override
    public void onCapabilityChanged() {
      throw null;
    }
  }
