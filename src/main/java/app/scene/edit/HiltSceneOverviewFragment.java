/*
 * Hilt layer on top of guidedstep.GuidedStepBaseFragment for the scene overview screen. On the
 * first attach it builds a context wrapper, lazily creates the FragmentComponentManager, casts its
 * component to SceneActionListener and calls onAction once. The injected flag, shared by both
 * onAttach overloads, guards that call. The same cached wrapper backs getContext and the cloned
 * layout inflater. The default ViewModel factory is wrapped by Hilt's.
 */
package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneOverviewFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltSceneOverviewFragment extends guidedstep.GuidedStepBaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Published once by generatedComponent. Being volatile lets the first null check run without
     * taking componentLock.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean injected;
    /**
     * Decides whether getContext may return the cached wrapper while the base context is null. It
     * is read once, next to the wrapper's creation.
     */
    public boolean hiltContextFlag;

    public HiltSceneOverviewFragment() {
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = componentContext;
        // Because the wrapper is built once, a second attach must come from the activity it
        // already wraps; otherwise this check fails with the message below.
        dagger.hilt.internal.Preconditions.checkState((wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        if (!injected) {
            // Marked before the component call, so the call happens at most once for this
            // instance.
            injected = true;
            SceneActionListener listener = (SceneActionListener) generatedComponent();
            SceneOverviewFragment fragment = (SceneOverviewFragment) this;
            listener.onAction();
        }
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // The null guard makes this idempotent: every caller after the first reuses the same
            // wrapper and flag.
            componentContext = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltContextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            SceneActionListener listener = (SceneActionListener) generatedComponent();
            SceneOverviewFragment fragment = (SceneOverviewFragment) this;
            listener.onAction();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the Hilt wrapper as their context instead of the bare host
        // context.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the lock is only taken while the manager is still missing, and
        // the recheck inside stops a second creation.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null for a detached fragment unless the flag allows the cached wrapper to be
        // handed out.
        if (super.getContext() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
