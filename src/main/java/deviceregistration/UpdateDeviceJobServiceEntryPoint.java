/*
 * Declares one inject method that takes no arguments and returns nothing.
 */
package deviceregistration;

public interface UpdateDeviceJobServiceEntryPoint {
    void inject();
}
