/*
 * Source of the device manufacturer's name.
 */
package common;

public interface DeviceInfoSource {
    String getManufacturer();
}
