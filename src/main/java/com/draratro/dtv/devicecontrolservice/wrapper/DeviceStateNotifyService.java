package com.draratro.dtv.devicecontrolservice.wrapper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService;
import com.draratro.dtv.devicecontrolservice.core.util.CertChecker;
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState;

/**
 * Base for services that receive state-change callbacks. A bind with the notify action gets a
 * binder that checks the caller's certificate and forwards non-null states to onStateChanged.
 */
public abstract class DeviceStateNotifyService extends Service {

    /**
     * Called when a device state has changed.
     * @param state the changed device state
     * */
    public abstract void onStateChanged(BaseState state);

    public final IDeviceStateNotifyService.Stub binder = new IDeviceStateNotifyService.Stub() {
        @Override
        public String getApiVersion() {
            // Each entry point verifies the caller before doing anything else.
            CertChecker.verifyCaller(DeviceStateNotifyService.this);
            return "1.0.0";
        }

        @Override
        public void notifyStateChanged(BaseState state) {
            CertChecker.verifyCaller(DeviceStateNotifyService.this);
            // Null states are dropped; onStateChanged runs on the thread delivering the binder
            // call, not necessarily the main thread.
            if (state != null) {
                DeviceStateNotifyService.this.onStateChanged(state);
            }
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        if (intent != null &&
                "com.draratro.dtv.devicecontrolservice.action.NOTIFY_STATE_CHANGED".equals(intent.getAction())) {
            return binder;
        }
        // Any other action, or a null intent, gets no binder.
        return null;
    }
}
