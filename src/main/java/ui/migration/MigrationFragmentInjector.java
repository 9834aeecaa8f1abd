package ui.migration;

/** HiltInjectedFragment casts its component to this type; inject takes no arguments. */
public interface MigrationFragmentInjector {
    void inject();
}
