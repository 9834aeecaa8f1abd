package app.setup.fragment;

public interface SetupLoginGuideInjector {

  /**
   * getComponent() is cast to this. inject() runs at most once per fragment.
   */
  void inject();
}
