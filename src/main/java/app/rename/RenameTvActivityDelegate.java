package app.rename;

import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity;

import a.b_2;

public final class RenameTvActivityDelegate implements b_2 {
    public final BaseRenameTvActivity host;

    public RenameTvActivityDelegate(BaseRenameTvActivity baseRenameTvActivity) {
        this.host = baseRenameTvActivity;
    }

    @Override
    public final void a() {
        BaseRenameTvActivity baseRenameTvActivity = this.host;
        // Uses the host's own injected flag, so the activity is injected once however often a()
        // runs. The cast needs a RenameTvActivity host.
        if (!baseRenameTvActivity.injected) {
            baseRenameTvActivity.injected = true;
            RenameTvActivity renameTvActivity = (RenameTvActivity) baseRenameTvActivity;
            ((RenameTvActivityEntryPoint) baseRenameTvActivity.b()).injectActivity();
        }
    }
}
