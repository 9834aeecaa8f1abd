package app.ui.signin;

/**
 * Injector for CompleteSignInFragment.
 */
public interface CompleteSignInFragmentComponent {
    /**
     * Takes no fragment argument; called at most once from onAttach.
     */
    void injectCompleteSignIn();
}
