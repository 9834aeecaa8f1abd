/*
 * Hook that performs a fragment's dependency injection, called from onAttach at most once.
 */
package app.settings.directions;

public interface FragmentInjector {
    void inject();
}
