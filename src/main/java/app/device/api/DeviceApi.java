/*
 * Declares a device connection contract with lifecycle calls, a status code and untyped device and
 * settings lookups, plus a mutable ConnectionInfo holder.
 */
package app.device.api;

import java.util.List;
import java.util.Map;

public interface DeviceApi
{

public static final class ConnectionInfo {
    public String host;
    public String user;
    public String password;
    public long connectTimeout;
    public long readTimeout;
    public long lastUpdated;
}

    void connect();
    void disconnect();
    void reset();
    int getStatus();
    void refresh();

    List getDevices();
    Map getSettings();
}
