package app.setup.fragment;

public interface SetupLoginGuideInjector {

  /**
   * generatedComponent() is cast to this. inject() runs at most once per fragment.
   */
  void inject();
}
