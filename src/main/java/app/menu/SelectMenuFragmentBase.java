/*
 * Connects the menu fragment to Hilt's fragment component: on attach it builds a context wrapper
 * tied to the host activity and then injects once through the generated component. getContext and
 * the layout inflater hand out that wrapper, and the default ViewModel factory is routed through
 * Hilt's fragment factories.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SelectMenuFragmentBase
extends Fragment
implements GeneratedComponentManager<Object> {
    /**
     * Created once by ensureContextWrapper and reused afterwards; onAttach(Activity) compares its
     * activity with the newly attaching one.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasContext;
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
        // A first attach has no wrapper yet and passes, but a later attach from a different
        // activity makes checkState throw IllegalStateException.
        boolean sameContext = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        // Both onAttach overloads share the injected flag, so injection happens at most once even
        // if both run for one attach or the fragment is attached again.
        if (this.injected) return;
        this.injected = true;
        SelectMenuFragmentInjector injector = (SelectMenuFragmentInjector)this.generatedComponent();
        SelectMenuFragment fragment = (SelectMenuFragment)this;
        injector.inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        if (this.injected) return;
        this.injected = true;
        SelectMenuFragmentInjector injector = (SelectMenuFragmentInjector)this.generatedComponent();
        SelectMenuFragment fragment = (SelectMenuFragment)this;
        injector.inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater receive the Hilt wrapper as their context instead
        // of the plain host context.
        return layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper != null) return;
        this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
        // hasContext lets m() keep returning the wrapper after super.getContext() becomes null.
        this.hasContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: componentManager is volatile and is created at most once under
        // componentLock, so concurrent first calls share one manager.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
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
        // While the superclass has no context, null is returned unless hasContext was set;
        // otherwise the wrapper is built on demand and returned.
        if (super.getContext() == null && !this.hasContext) return null;
        this.ensureContextWrapper();
        return this.contextWrapper;
    }
}
