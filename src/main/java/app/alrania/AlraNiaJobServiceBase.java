/*
 * Lazily builds a Hilt service component for a job service and injects the AlraNiaJobService
 * subclass from it at most once, in onCreate, before the framework's own creation logic runs.
 */
package app.alrania;

import android.app.job.JobService;

import com.draratro.dtv.seeds.iot.tvcontrol.alrania.AlraNiaJobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base class that injects AlraNiaJobService on creation.
 */
public abstract class AlraNiaJobServiceBase extends JobService implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked null test in generatedComponent sees a fully built manager that
   * another thread created.
   */
  public volatile ServiceComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Guards onCreate so that injection happens at most once per instance.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final void onCreate() {
    // Injects once, before super.onCreate; the cast throws for any subclass that is not
    // AlraNiaJobService.
    if (!injected) {
      injected = true;
      ((AlraNiaJobInjector) generatedComponent()).injectJob((AlraNiaJobService) this);
    }
    super.onCreate();
  }
}
