package app.setup.fragment;

/**
 * generatedComponent() is cast to this. inject() runs at most once per fragment.
 */
public interface TryCommandInjector {

  void inject();
}
