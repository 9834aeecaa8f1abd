/*
 * Provides Hilt injection for a fragment: onAttach injects once through a lazily built
 * FragmentComponentManager. getContext and onGetLayoutInflater hand out contexts wrapped by
 * FragmentComponentManager.createContextWrapper. ensureContextWrapper builds the wrapper on first
 * need and records the flag getContext uses when there is no host context. The component manager
 * is shared through a volatile field and a lock, while injected and the wrapper are plain fields.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.provider.Provider;
import base.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol.DisablingVoiceControlFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Base class that injects the dependencies of {@link DisablingVoiceControlFragment} through Hilt.
 */
public abstract class HiltFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // The ContextWrapper returned by getContext
    public ViewComponentManager.FragmentContextWrapper fragmentContextWrapper;
    /**
     * Set by ensureContextWrapper from FragmentGetContextFix.isFragmentGetContextFixDisabled; when
     * true, getContext returns the wrapper even without a host context.
     */
    public boolean isHiltEnabled;
    // The lock for creating the component manager lazily.
    public final Object componentLock = new Object();

    // Whether the Fragment has been injected by Hilt yet.
    public boolean injected = false;

    // The component manager that the Fragment uses.
    public volatile FragmentComponentManager componentManager;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws IllegalStateException if a wrapper already exists for a different activity, since
        // the cached wrapper would still point at the old one.
        Preconditions.checkState(
                fragmentContextWrapper == null
                        || FragmentComponentManager.findActivity(
                        fragmentContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        // The injected flag limits injection to once per instance, even if both onAttach overloads
        // run for the same attach.
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            DisablingVoiceControlFragment fragment = (DisablingVoiceControlFragment) this;
            injector.injectFragment();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            DisablingVoiceControlFragment fragment = (DisablingVoiceControlFragment) this;
            injector.injectFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Inflated views get a context wrapped for this fragment.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Creates a fresh wrapper around the inflater's context on each call; it is separate from
        // fragmentContextWrapper.
        return inflater.cloneInContext(
                (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second check inside the lock stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's DefaultViewModelFactories, which returns the
        // factory this fragment's ViewModelProvider uses by default.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // isHiltEnabled starts false and is only set by ensureContextWrapper, so before the first
        // wrapper is built, a fragment with no host context gets null.
        if (super.getContext() == null && !isHiltEnabled) {
            return null;
        }
        ensureContextWrapper();
        return fragmentContextWrapper;
    }

    /**
     * Creates the context wrapper on first use.
     */
    public final void ensureContextWrapper() {
        // Runs only once per instance: later calls, including those after detach, keep the first
        // wrapper and its flag.
        if (fragmentContextWrapper == null) {
            Context backingContext = super.getContext();
            fragmentContextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(
                    backingContext,
                    this);
            isHiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
