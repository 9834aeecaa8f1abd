package app.ui.fragment;

/** HiltFragmentBase casts its component to this type and calls injectFragment() once. */
public interface FragmentInjector {
    void injectFragment();
}
