/*
 * Hilt base for the rename TV fragment. On attach it builds a wrapped context once, then injects
 * through the fragment component on the first attach only. getContext and the layout inflater both
 * hand out the Hilt wrapper rather than the host context, and the component manager is created
 * lazily under a lock. ensureContextWrapper must run before the wrapper is read, and each attach
 * path and getContext call it first.
 */
package app.rename;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvFragment;

import guidedstep.GuidedStepBaseFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseRenameTvFragment extends GuidedStepBaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public ViewComponentManager.FragmentContextWrapper fragmentContextWrapper;
    /**
     * Set from the getContext fix flag. When true, getContext returns the wrapper even after the
     * host context is gone.
     */
    public boolean isHiltContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injection so a second attach, through either onAttach overload, does not inject
     * again.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.fragmentContextWrapper;
        // A wrapper built for an earlier activity must match the new one. Reattaching to a
        // different activity fails here, since the wrapper is never rebuilt.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            // The cast throws ClassCastException unless this is a RenameTvFragment, so a fragment
            // of any other type fails on first attach.
            RenameTvFragment renameTvFragment = (RenameTvFragment) this;
            ((RenameTvFragmentEntryPoint) generatedComponent()).injectFragment();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            RenameTvFragment renameTvFragment = (RenameTvFragment) this;
            ((RenameTvFragmentEntryPoint) generatedComponent()).injectFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater onto a Hilt context wrapper tied to this fragment, so inflated views
        // get that wrapper as their context.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Null only when the host context is null and the flag is false. Otherwise the call builds
        // the wrapper if it is missing and returns it.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        ensureContextWrapper();
        return this.fragmentContextWrapper;
    }

    public final void ensureContextWrapper() {
        // The wrapper and the flag are built once only. Later calls keep the first wrapper even if
        // super.getContext() has since changed.
        if (this.fragmentContextWrapper == null) {
            Context context = super.getContext();
            this.fragmentContextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, this);
            this.isHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
