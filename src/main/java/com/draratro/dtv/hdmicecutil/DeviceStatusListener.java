/*
 * Called by IxnoVoUtil$2 with each converted CecDeviceInfo and the status integer the service
 * reported.
 */
package com.draratro.dtv.hdmicecutil;

public interface DeviceStatusListener {
  void onDeviceStatusChanged(CecDeviceInfo device, int status);
}
