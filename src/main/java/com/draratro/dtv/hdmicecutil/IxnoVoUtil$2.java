/*
 * Binder stub that IxnoVoUtil registers with the service, one per DeviceStatusListener. Each
 * status change is copied into a CecDeviceInfo and handed to that listener along with its status.
 */
package com.draratro.dtv.hdmicecutil;

import com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener;
import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;

  class IxnoVoUtil$2 extends IIxnoVoDeviceEventListener.Stub {
    final IxnoVoUtil this$0;

    final DeviceStatusListener val$listener;

    public IxnoVoUtil$2(IxnoVoUtil util, DeviceStatusListener listener) {
      this.this$0 = util;
      this.val$listener = listener;
    }

    @Override
    public void onStatusChanged(IxnoVoDeviceInfo deviceInfo, int status) {
      CecDeviceInfo res = new CecDeviceInfo(deviceInfo);
      // Widths are fixed in the format string. For example, vendor id 255 formats as 0x0000FF, and
      // logical address 4 as 0x4.
      String.format("LA: 0x%X, PA: 0x%04X, TYPE: %d, VID: 0x%06X, PORT: %d, OSD: \"%s\"", new Object[] {
            Integer.valueOf(res.logicalAddress),
            Integer.valueOf(res.physicalAddress),
            Integer.valueOf(res.deviceType),
            Integer.valueOf(res.vendorId),
            Integer.valueOf(res.port),
            res.osdName
          });
      // The listener receives the converted copy, so it sees port and osdName instead of portId
      // and displayName.
      this.val$listener.onDeviceStatusChanged(res, status);
    }
  }
