/*
 * Runs member injection for the initial fragment.
 */
package feature.initial;

public interface InitialInjector {
    void inject();
}
