/*
 * Component view the fragment base casts to on first attach; injectFragment runs the injection.
 */
package app.rename;

public interface RenameTvFragmentEntryPoint {
    void injectFragment();
}
