/*
 * Supplies a device id string through its single method.
 */
package deviceregistration;

public interface DeviceIdSource {
    String getDeviceId();
}
