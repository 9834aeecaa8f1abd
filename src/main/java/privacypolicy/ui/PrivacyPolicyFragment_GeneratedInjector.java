package privacypolicy.ui;

/** HiltFragmentBase casts its component to this type; inject takes no arguments. */
public interface PrivacyPolicyFragment_GeneratedInjector {
    void inject();
}
