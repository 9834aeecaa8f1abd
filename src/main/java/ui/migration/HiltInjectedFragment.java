/*
 * Base Fragment that wires in Hilt. The first attach wraps the host context, lazily builds a
 * FragmentComponentManager and calls inject on the component cast to MigrationFragmentInjector.
 * Context and layout inflater are served through fragment-bound wrappers, and view models come
 * from Hilt's factory. contextWrapper, componentManager and injected are each set once.
 */
package ui.migration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltInjectedFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // volatile variables -> locked with component lock
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set on first attach so injection happens once per instance.
     */
    public boolean injected = false;

    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Taken from FragmentGetContextFix when the wrapper is made. When true, getContext keeps
     * returning the wrapper after detach.
     */
    public boolean hasValidContext;

    public HiltInjectedFragment(){}

    public HiltInjectedFragment(int res){
        super(res);
    }

    public final void initContextWrapper(){
        if(contextWrapper == null){
            // Needs super.onAttach to have run so super.getContext() is the host. Later calls keep
            // the first wrapper.
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasValidContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity){
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
        // Fails with IllegalStateException only when an existing wrapper belongs to a different
        // activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        if(!this.injected) {
            this.injected = true;
            MigrationFragmentInjector injector = (MigrationFragmentInjector)this.generatedComponent();
            injector.inject();
        }
    }

    @Override
    public final void onAttach(Context context){
        super.onAttach(context);
        this.initContextWrapper();
        // The component must implement MigrationFragmentInjector or the cast throws. The flag
        // stops the other overload from injecting again.
        if(!this.injected){
            this.injected = true;
            MigrationFragmentInjector injector = (MigrationFragmentInjector)this.generatedComponent();
            injector.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater originalInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a new wrapper on each call, so inflated views see a
        // fragment-bound context.
        return originalInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(originalInflater, this));
    }

    @Override
    public final Object generatedComponent(){
        // Double-checked locking on the volatile field yields a single manager.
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
        // Returns null before attach, and after detach unless the fix is disabled.
        if(super.getContext() == null && !this.hasValidContext) {
            return null;
        } else {
            this.initContextWrapper();
            return this.contextWrapper;
        }
    }
}
