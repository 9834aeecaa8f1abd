/*
 * Context-available listener that performs the one-time Hilt injection for a
 * RegisterTvActivityBase.
 */
package deviceregistration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvActivity;

public final class RegisterTvInjector implements OnContextAvailableListener {
    public final RegisterTvActivityBase activity;

    public RegisterTvInjector(RegisterTvActivityBase activity){
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context){
        // injected lives on the activity, so a later context event does nothing. The activity must
        // be a RegisterTvActivity, or the cast throws ClassCastException.
        if(!activity.injected) {
            activity.injected = true;
            RegisterTvActivityEntryPoint entrypoint = (RegisterTvActivityEntryPoint) activity.generatedComponent();
            RegisterTvActivity registerTVActivity = (RegisterTvActivity) activity;
            entrypoint.injectActivity();
        }
    }
}
