package app.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.draratro.dtv.seeds.iot.service.MessageReceiveService;

import dagger.hilt.android.internal.managers.g_2;

public abstract class BaseMessagingService extends FirebaseMessagingService implements ta.b_2 {
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object b() {
        // Double-checked locking on the volatile field means only one manager is ever built, even
        // when b() races across threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new g_2(this);
                }
            }
        }
        return this.componentManager.b();
    }

    @Override
    public final void onCreate() {
        // The flag limits injection to once per instance. It runs before super.onCreate(), so
        // fields are set before the base class starts.
        if (!this.injected) {
            this.injected = true;
            MessageReceiveService messageReceiveService = (MessageReceiveService) this;
            ((MessagingInjector) b()).injectService();
        }
        super.onCreate();
    }
}
