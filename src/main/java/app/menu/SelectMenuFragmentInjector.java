/*
 * Type that SelectMenuFragmentBase casts its generated component to before calling inject.
 */
package app.menu;

public interface SelectMenuFragmentInjector {
    public void inject();
}
