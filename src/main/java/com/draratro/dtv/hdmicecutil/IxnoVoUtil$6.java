/*
 * Binder stub that receives a latency value for a physical address from the service, holding a
 * RequestLatencyListener field.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoRequestCurrentLatencyListener;

  class IxnoVoUtil$6 extends IIxnoVoRequestCurrentLatencyListener.Stub {
    RequestLatencyListener listener;

    public IxnoVoUtil$6(RequestLatencyListener listener) {}

    @Override
    public void onReceived(int physicalAddress, int latency) {
      throw null;
    }
  }
