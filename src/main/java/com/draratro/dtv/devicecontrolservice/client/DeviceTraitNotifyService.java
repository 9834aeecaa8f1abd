/*
 * Bridges binder notification calls to overridable hooks in an Android service. onBind hands every
 * client the same binder field. Each of that stub's methods first passes this service to
 * CertChecker.verifyCaller, then forwards state and attribute changes to onStateValueChange and
 * onAttributeValueChange. Because onBind and onStartCommand are final, subclasses react only by
 * overriding those two hooks.
 */
package com.draratro.dtv.devicecontrolservice.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService;
import com.draratro.dtv.devicecontrolservice.core.util.CertChecker;

/** Service abstract class for receiving DeviceTrait related notifications. */
public abstract class DeviceTraitNotifyService extends Service {

    /**
     * Created once per service instance and returned by every bind, so all connected clients share
     * this stub; it reaches the hooks through DeviceTraitNotifyService.this.
     */
    public final IDeviceTraitNotifyService.Stub binder = new IDeviceTraitNotifyService.Stub() {
        @Override
        public String getApiVersion() {
            CertChecker.verifyCaller(DeviceTraitNotifyService.this);
            return "1.0.0";
        }

        @Override
        public void notifyStateValueChange(String traitId, String stateId) {
            CertChecker.verifyCaller(DeviceTraitNotifyService.this);
            DeviceTraitNotifyService.this.onStateValueChange(traitId, stateId);
        }

        @Override
        public void notifyAttributeValueChange(String traitId, String attributeId) {
            CertChecker.verifyCaller(DeviceTraitNotifyService.this);
            DeviceTraitNotifyService.this.onAttributeValueChange(traitId, attributeId);
        }

        @Override
        public void notifyParameterChange(String traitId, String commandId, String parameterId) {
            CertChecker.verifyCaller(DeviceTraitNotifyService.this);
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Empty by default. It runs after the caller check, on the thread delivering the binder call,
     * so overrides must not assume the main thread.
     */
    public void onAttributeValueChange(String traitId, String attributeId) {
        // Just implemented in child class.
    }

    public void onStateValueChange(String traitId, String stateId) {
        // Just implemented in child class.
    }
}
