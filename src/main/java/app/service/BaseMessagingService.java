/*
 * Hilt base for the messaging service. The component manager is created once under a lock.
 * onCreate injects on the first call and only then runs the parent onCreate, so fields are set
 * before parent setup.
 */
package app.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.draratro.dtv.seeds.iot.service.MessageReceiveService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class BaseMessagingService extends FirebaseMessagingService implements dagger.hilt.internal.GeneratedComponentManager<Object> {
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
    public final void onCreate() {
        if (!this.injected) {
            this.injected = true;
            // Throws ClassCastException unless this is a MessageReceiveService. onCreate is final,
            // so subclasses cannot skip injection.
            MessageReceiveService messageReceiveService = (MessageReceiveService) this;
            ((MessagingInjector) generatedComponent()).injectService();
        }
        super.onCreate();
    }
}
