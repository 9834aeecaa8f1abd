/*
 * Injects its HiltBaseActivity through the activity's component when the context becomes
 * available; setting injected before the call makes later callbacks skip injection.
 */
package app.hilt.activity;

/** Injects the activity the first time it is called. */
public final class InjectOnContextListener implements androidx.activity.contextaware.OnContextAvailableListener {
  public final HiltBaseActivity activity;

  public InjectOnContextListener(HiltBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(android.content.Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((Injectable) activity.generatedComponent()).inject();
    }
  }
}
