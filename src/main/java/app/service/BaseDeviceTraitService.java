/*
 * Hilt base for the device trait service. On the first onCreate it injects itself, cast to
 * V2TraitNotifyService, through the lazily built service component. Only then does it run the
 * parent onCreate, so injected fields exist before parent setup.
 */
package app.service;

import com.draratro.dtv.devicecontrolservice.client.DeviceTraitNotifyService;
import com.draratro.dtv.seeds.iot.service.V2TraitNotifyService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class BaseDeviceTraitService extends DeviceTraitNotifyService implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag makes injection one-time. Unlike the messaging base, onCreate here is not final
        // and may be overridden.
        if (!this.injected) {
            this.injected = true;
            ((TraitNotifyInjector) generatedComponent()).injectTraitService((V2TraitNotifyService) this);
        }
        super.onCreate();
    }
}
