/*
 * Base fragment that gives its subclass a Hilt component and a Hilt-aware context. On attach,
 * ensureContext wraps the host context once. The component manager is then created lazily, under a
 * lock. Its component is cast to FragmentInjector and inject is called once, guarded by injected.
 * getContext and the cloned layout inflater both hand out the wrapped context, and the default
 * ViewModel factory is wrapped through DefaultViewModelFactories. The context, component and
 * injection state are shared by both onAttach overloads.
 */
package app.invalidaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount.InvalidAccountFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import base.BaseFragment;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.provider.Provider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    public boolean hasHiltContext;

    /**
     * volatile makes the double-checked creation in generatedComponent see a fully built manager
     * without taking the lock on every call.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Keeps injection to a single run even if both onAttach overloads fire or the fragment is
     * attached again.
     */
    public boolean injected;

    public final Object componentLock = new Object();

    public HiltFragment() {
        injected = false;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapper means views inflated by this fragment receive the
        // Hilt context rather than the plain activity.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Deprecated
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
        // The wrapper stays bound to the first activity. Attaching again to a different activity
        // fails this check with IllegalStateException, while attaching again to the same activity
        // passes.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureContext();
        if (!injected) {
            injected = true;

            // Both casts must hold: the component must implement FragmentInjector, and this object
            // must be an InvalidAccountFragment, or a ClassCastException is thrown before inject
            // runs.
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            InvalidAccountFragment fragment = (InvalidAccountFragment) this;
            injector.inject();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        ensureContext();
        if (!injected) {
            injected = true;

            FragmentInjector injector = (FragmentInjector) generatedComponent();
            InvalidAccountFragment fragment = (InvalidAccountFragment) this;
            injector.inject();
        }
    }

    public void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this flag is true, getContext keeps returning the wrapper even after
            // super.getContext() has become null.
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips the lock once the manager exists, and the second check under
        // componentLock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt view models can be created, with the superclass
        // factory used for the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Nullable
    @Override
    public Context getContext() {
        // When detached and the fix flag is false, it returns null. When the flag is true,
        // ensureContext has already run (it is the only place that sets the flag), so the existing
        // wrapper is returned.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }
}
