package app.invalidaccount;

/**
 * Performs member injection for the fragment on first attach.
 */
public interface FragmentInjector {
    /**
     * HiltFragment calls this at most once per instance, on first attach.
     */
    void inject();
}
