package app.settings;

/** Injects the members of the settings fragment. */
public interface SettingsInjector {

  /**
   * Called at most once per fragment, guarded by HiltFragmentBase.injected.
   */
  void inject();
}
