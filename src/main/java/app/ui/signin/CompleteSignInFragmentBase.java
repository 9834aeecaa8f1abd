/*
 * Supplies the injection plumbing for the sign-in completion fragment: a lazily created component
 * manager, a context wrapper returned by getContext and used by the layout inflater, and a
 * one-time injection on attach. Each onAttach overload first builds the wrapper and then injects
 * through generatedComponent. The injected flag stops a second attach from injecting again.
 */
package app.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.CompleteSignInFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.provider.Provider;
import base.BaseFragment;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class CompleteSignInFragmentBase extends BaseFragment
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /** Fragment's internal component manager. */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean contextWrapperReady;

    /** Dependency injected flag. */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        // super marks the lifecycle call as handled.
        super.onAttach(activity);

        ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
        // On a repeat attach, the existing wrapper must belong to the same activity. A fragment
        // attached to a different activity fails this check instead of keeping a wrapper for the
        // old one.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        if (!injected) {
            // The flag is set before the injection call, so injection is tried at most once, even
            // if that call throws.
            injected = true;
            CompleteSignInFragmentComponent component = (CompleteSignInFragmentComponent) generatedComponent();
            CompleteSignInFragment frag = (CompleteSignInFragment) this;
            component.injectCompleteSignIn();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initContextWrapper();
        if (!injected) {
            injected = true;
            CompleteSignInFragmentComponent component = (CompleteSignInFragmentComponent) generatedComponent();
            CompleteSignInFragment frag = (CompleteSignInFragment) this;
            component.injectCompleteSignIn();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the fragment wrapper makes views inflated by this fragment get
        // the wrapper as their context.
        ViewComponentManager.FragmentContextWrapper wrapper =
                (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this);
        return inflater.cloneInContext(wrapper);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        // The body runs only while no wrapper exists. The wrapper is built from the raw super
        // context, and contextWrapperReady is computed at the same moment, so a later attach
        // changes neither.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Return null before attach unless the flag is set.
        if (super.getContext() == null && !contextWrapperReady) {
            return null;
        }

        // Past the check, callers get the wrapper instead of the raw context, and the wrapper is
        // built here if attach has not built it yet.
        initContextWrapper();
        return contextWrapper;
    }
}
