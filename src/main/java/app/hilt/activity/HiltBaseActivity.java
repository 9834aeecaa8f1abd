/*
 * Base activity that builds its Hilt component lazily and injects itself once a context exists.
 * The constructor registers InjectOnContextListener, which calls the component's inject the first
 * time, guarded by injected. The default ViewModel factory is wrapped with Hilt's activity factory
 * around the superclass default.
 */
package app.hilt.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class HiltBaseActivity extends FragmentActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public final Object componentLock = new Object();
  /**
   * Volatile so the unlocked first check in generatedComponent sees a fully built manager
   * published under componentLock.
   */
  public volatile ActivityComponentManager componentManager;

  public boolean injected = false;

  public HiltBaseActivity() {
    addOnContextAvailableListener(new InjectOnContextListener(this));
  }

  /** Returns the activity's component, creating its manager on first use. */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
