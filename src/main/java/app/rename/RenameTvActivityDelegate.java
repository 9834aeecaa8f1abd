package app.rename;

import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RenameTvActivityDelegate implements OnContextAvailableListener {
    public final BaseRenameTvActivity host;

    public RenameTvActivityDelegate(BaseRenameTvActivity baseRenameTvActivity) {
        this.host = baseRenameTvActivity;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        BaseRenameTvActivity baseRenameTvActivity = this.host;
        // Uses the host's own injected flag, so the activity is injected once however often the listener
        // runs. The cast needs a RenameTvActivity host.
        if (!baseRenameTvActivity.injected) {
            baseRenameTvActivity.injected = true;
            RenameTvActivity renameTvActivity = (RenameTvActivity) baseRenameTvActivity;
            ((RenameTvActivityEntryPoint) baseRenameTvActivity.generatedComponent()).injectActivity();
        }
    }
}
