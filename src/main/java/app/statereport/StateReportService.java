/*
 * Hilt base service that builds its component manager on first use and injects itself once, before
 * the parent's onCreate runs.
 */
package app.statereport;

import com.draratro.dtv.devicecontrolservice.wrapper.DeviceStateNotifyService;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of the state notify service.
 *
 * The generated component is created lazily and the service is injected once, on creation.
 */
public abstract class StateReportService extends DeviceStateNotifyService implements GeneratedComponentManager<Object> {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a dedicated lock, with the volatile field, ensures only one
        // manager is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            // Set before injecting, so a second onCreate on the same instance skips injection.
            injected = true;
            ((ServiceInjector) generatedComponent()).inject((StateNotifyService) this);
        }
        // Runs after injection so the parent sees the injected fields.
        super.onCreate();
    }
}
