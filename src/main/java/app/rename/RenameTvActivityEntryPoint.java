/*
 * Component view the activity delegate casts to; injectActivity runs the one-time injection.
 */
package app.rename;

public interface RenameTvActivityEntryPoint {
    void injectActivity();
}
