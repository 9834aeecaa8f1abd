package app.hilt.activity;

/**
 * Injector for the activity, implemented by the component that {@link HiltBaseActivity} returns.
 */
public interface Injectable {

  /** Injects the activity. */
  void inject();
}
