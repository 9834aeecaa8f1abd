package app.setup.fragment;

/**
 * getComponent() is cast to this. inject() runs at most once per fragment.
 */
public interface SetupCompletedInjector {

  void inject();
}
