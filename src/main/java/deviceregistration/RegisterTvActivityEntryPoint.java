/*
 * Declares one method, injectActivity, which takes no arguments and returns nothing.
 */
package deviceregistration;

public interface RegisterTvActivityEntryPoint {
    void injectActivity();
}
