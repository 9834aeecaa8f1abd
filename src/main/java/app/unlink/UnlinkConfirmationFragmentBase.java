package app.unlink;

import android.content.Context;

import com.draratro.dtv.seeds.iot.tvcontrol.unlink.UnlinkConfirmationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import guidedstep.GuidedStepBaseFragment;

/**
 * Binds UnlinkConfirmationFragment to its fragment component and injects it on the first attach.
 * The cast below throws unless this is an UnlinkConfirmationFragment.
 */
public abstract class UnlinkConfirmationFragmentBase extends GuidedStepBaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (!this.injected) {
            this.injected = true;
            ((UnlinkConfirmationInjector) generatedComponent()).inject((UnlinkConfirmationFragment) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: one manager per fragment.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}
