package com.draratro.dtv.hdmicecutil;

/**
 * Told true when the IxnoVo service connects and false when it disconnects.
 */
public interface ConnectionListener {
  void onConnectionStateChanged(boolean isConnected);
}
