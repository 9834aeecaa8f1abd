/*
 * Implements every callback with an empty body, so it can replace IxnoVoManager without binding a
 * service or sending commands.
 */
package app.ixnovo;

import com.draratro.dtv.hdmicecutil.CecDeviceInfo;

public final class NoOpIxnoVoCallback implements IxnoVoCallback {
  @Override
  public final void onConnectionStateChanged(boolean isConnected) {}

  @Override
  public final void onDeviceStatusChanged(CecDeviceInfo deviceInfo, int eventType) {}

  @Override
  public final void stop() {}
}
