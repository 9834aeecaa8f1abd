/*
 * On attach, wraps the host context, lazily builds a FragmentComponentManager, casts the generated
 * component to DuplicateNameCallback and calls onDuplicateName once. getContext and
 * onGetLayoutInflater hand out fragment-bound context wrappers, and view models come from Hilt's
 * factory. contextWrapper, componentManager and injected are each set once and shared by these
 * methods.
 */
package deviceregistration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.provider.Provider;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DuplicateNameFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class DuplicateNameFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // volatile variables -> locked with component lock
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards only the first creation of componentManager in generatedComponent.
     */
    public final Object componentLock = new Object();
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Set together with the wrapper. When true, getContext keeps returning the wrapper after the
     * fragment's own context is gone.
     */
    public boolean hasValidContext;
    // hilt injection
    public boolean injected;

    public DuplicateNameFragmentBase(){
        this.injected = false;
    }

    /**
     * Must run after super.onAttach so that super.getContext() is the host being wrapped. Later
     * calls do nothing because the wrapper is kept.
     */
    public final void initContextWrapper(){
        if(contextWrapper == null){
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasValidContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity){
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
        // A repeated attach passes only if the existing wrapper belongs to the same activity.
        // Otherwise checkState throws IllegalStateException with this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        // The flag makes the callback run once per instance, whichever onAttach overload arrives
        // first. The casts require the component to be a DuplicateNameCallback and this object a
        // DuplicateNameFragment, or ClassCastException is thrown.
        if(!this.injected) {
            this.injected = true;
            DuplicateNameCallback manager = (DuplicateNameCallback)this.generatedComponent();
            DuplicateNameFragment fragment = (DuplicateNameFragment)this;
            manager.onDuplicateName();
        }
    }

    @Override
    public final void onAttach(Context context){
        super.onAttach(context);
        this.initContextWrapper();
        if(!this.injected) {
            this.injected = true;
            DuplicateNameCallback manager = (DuplicateNameCallback)this.generatedComponent();
            DuplicateNameFragment fragment = (DuplicateNameFragment)this;
            manager.onDuplicateName();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater originalInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater with a new fragment-bound wrapper, so views inflated from
        // it get a context tied to this fragment.
        return originalInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(originalInflater, this));
    }

    @Override
    public final Object generatedComponent(){
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check under the lock stops two threads from each creating one.
        if(this.componentManager == null){
            synchronized(this.componentLock){
                if(this.componentManager == null){
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @Nullable
    public final Context getContext() {
        // Gives null before attach, and after detach unless the fix is disabled. In every other
        // case it returns the wrapper, never the raw host context.
        if(super.getContext() == null && !this.hasValidContext) {
            return null;
        } else {
            this.initContextWrapper();
            return this.contextWrapper;
        }
    }
}
