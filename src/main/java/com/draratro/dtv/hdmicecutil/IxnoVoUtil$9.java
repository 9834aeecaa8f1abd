/*
 * Binder stub notified, with no arguments, when Earc capability changes. It has the same shape and
 * listener type as IxnoVoUtil$8.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener;

  class IxnoVoUtil$9 extends IIxnoVoEarcCapabilityChangeListener.Stub {
    final IxnoVoUtil this$0;

    CapabilityChangeListener val$listener;

    public IxnoVoUtil$9(IxnoVoUtil util, CapabilityChangeListener listener) {
      this.this$0 = util;
    }

    @Override
    public void onCapabilityChanged() {
      throw null;
    }
  }
