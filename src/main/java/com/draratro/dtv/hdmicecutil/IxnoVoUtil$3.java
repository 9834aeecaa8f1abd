/*
 * Counterpart of IxnoVoUtil$2 for input changes. It reads the device's fields directly from the
 * IxnoVoDeviceInfo instead of first converting them to a CecDeviceInfo.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoInputChangeEventListener;
import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;

  /**
   * Remote stub for input-change events, each carrying an IxnoVoDeviceInfo from the service.
   */
  class IxnoVoUtil$3 extends IIxnoVoInputChangeEventListener.Stub {
    final IxnoVoUtil this$0;

    InputChangeListener val$listener;

    public IxnoVoUtil$3(IxnoVoUtil util, InputChangeListener listener) {
      this.this$0 = util;
    }

    @Override
    public void onChanged(IxnoVoDeviceInfo deviceInfo) {
      // The physical address is padded to four hex digits and the vendor id to six. For example,
      // physical address 4096 formats as 0x1000.
      String.format("LA: 0x%X, PA: 0x%04X, TYPE: %d, VID: 0x%06X, PORT: %d, OSD: \"%s\"", new Object[] {
            Integer.valueOf(deviceInfo.logicalAddress),
            Integer.valueOf(deviceInfo.physicalAddress),
            Integer.valueOf(deviceInfo.deviceType),
            Integer.valueOf(deviceInfo.vendorId),
            Integer.valueOf(deviceInfo.portId),
            deviceInfo.displayName
          });
      throw null;
    }
  }
