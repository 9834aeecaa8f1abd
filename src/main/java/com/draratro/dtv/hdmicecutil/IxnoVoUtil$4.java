/*
 * Binder stub for hotplug events, each naming a port and whether it is now connected, built with
 * the owning IxnoVoUtil and a HotplugListener.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener;

  class IxnoVoUtil$4 extends IIxnoVoHotplugEventListener.Stub {
    final IxnoVoUtil this$0;

    HotplugListener listener;

    public IxnoVoUtil$4(IxnoVoUtil util, HotplugListener listener) {
      this.this$0 = util;
    }

    @Override
    public void onReceived(int port, boolean connected) {
      throw null;
    }
  }
