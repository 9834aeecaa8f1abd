/*
 * Joins the HDMI-CEC connection and device-status callbacks with a single stop method.
 */
package app.ixnovo;

import com.draratro.dtv.hdmicecutil.ConnectionListener;
import com.draratro.dtv.hdmicecutil.DeviceStatusListener;

public interface IxnoVoCallback extends ConnectionListener, DeviceStatusListener {
  void stop();
}
