package app.unlink;

import com.draratro.dtv.seeds.iot.tvcontrol.unlink.UnlinkConfirmationFragment;

/** UnlinkConfirmationFragmentBase casts its component to this type and injects once. */
public interface UnlinkConfirmationInjector {
    void inject(UnlinkConfirmationFragment fragment);
}
