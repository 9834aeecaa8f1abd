package deviceregistration;

import app.callbacks.ContextAvailableListener;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvActivity;

/**
 * Injects the activity once when its context becomes available. The flag ignores repeat callbacks.
 */
public final class RegisterTvInjector implements ContextAvailableListener {
    public final RegisterTvActivityBase activity;

    public RegisterTvInjector(RegisterTvActivityBase activity){
        this.activity = activity;
    }

    @Override
    public void inject(){
        if(!activity.injected) {
            activity.injected = true;
            RegisterTvActivityEntryPoint entrypoint = (RegisterTvActivityEntryPoint) activity.getComponent();
            // Throws unless the activity is a RegisterTvActivity.
            RegisterTvActivity registerTVActivity = (RegisterTvActivity) activity;
            entrypoint.injectActivity();
        }
    }
}
