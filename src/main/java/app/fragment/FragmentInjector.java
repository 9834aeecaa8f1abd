package app.fragment;

/*
 * Base interface for components with injection methods for Fragments.
 */
public interface FragmentInjector {
    /**
     * Called through the object from b(), cast to this type, at most once per fragment.
     */
    void inject();
}
