/*
 * Lazily creates a Hilt ServiceComponentManager for a JobService and runs injection once in
 * onCreate.
 */
package deviceregistration;

import android.app.job.JobService;

import dagger.hilt.internal.GeneratedComponentManager;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceJobService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class UpdateDeviceJobServiceBase extends JobService implements GeneratedComponentManager<Object> {
    // volatile variables -> locked with component lock
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    // hilt injection
    public boolean injected = false;

    public UpdateDeviceJobServiceBase(){}

    @Override
    public final Object generatedComponent(){
        // Double-checked locking, so concurrent first calls still produce a single manager.
        if(this.componentManager == null){
            synchronized(this.componentLock){
                if(this.componentManager == null){
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onCreate(){
        // Injection runs before super.onCreate so injected members are ready for everything that
        // follows. The cast requires this object to be an UpdateDeviceJobService.
        if(!this.injected){
            this.injected = true;
            UpdateDeviceJobServiceEntryPoint entrypoint = (UpdateDeviceJobServiceEntryPoint)this.generatedComponent();
            UpdateDeviceJobService thisService = (UpdateDeviceJobService)this;
            entrypoint.inject();
        }
        super.onCreate();
    }
}
