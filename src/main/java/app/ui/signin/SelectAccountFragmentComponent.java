package app.ui.signin;

/**
 * Injector for SelectAccountFragment.
 */
public interface SelectAccountFragmentComponent {
    /**
     * Takes no fragment argument; called at most once from onAttach.
     */
    void injectSelectAccount();
}
