/*
 * Lifecycle service base that lazily creates a Hilt service component and, in onCreate, injects
 * the LocalForegroundService subclass through ServiceInjector at most once, before the lifecycle
 * service's own onCreate runs.
 */
package app.service2;

import androidx.lifecycle.LifecycleService;

import com.draratro.dtv.seeds.iot.hec.LocalForegroundService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base service that injects LocalForegroundService on creation.
 */
public abstract class InjectableService extends LifecycleService implements GeneratedComponentManager<Object> {
    // Component manager, created on first use
    public volatile ServiceComponentManager componentManager;
    /**
     * Monitor for the double-checked creation in generatedComponent; the volatile manager field
     * makes the unlocked first check safe to read.
     */
    public final Object componentLock = new Object();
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
        if (!injected) {
            // Set before injecting; the cast throws ClassCastException if this instance is not a
            // LocalForegroundService.
            injected = true;
            ((ServiceInjector) generatedComponent()).injectService((LocalForegroundService) this);
        }
        super.onCreate();
    }
}
