package app.setting.ui;

/** HiltBaseFragment casts its component to this type; inject takes no arguments. */
public interface AlexaAssistantFragmentInjector {
    void inject();
}
