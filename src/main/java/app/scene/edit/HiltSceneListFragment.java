/*
 * Hilt base for a scene-list fragment. The first attach wraps the host context, lazily creates a
 * FragmentComponentManager, casts its component to SceneRefreshListener and calls onRefresh once.
 * The injected flag is shared by both onAttach overloads, which keeps that to a single call.
 * getContext and onGetLayoutInflater both hand out the cached wrapper. ViewModels from the default
 * factory go through Hilt's fragment factory.
 */
package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneListFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltSceneListFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Set once under componentLock. It is volatile so a thread that skips the lock still sees a
     * fully published manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean injected;
    /**
     * Read together with the wrapper. When true, getContext keeps returning the cached wrapper
     * after the base context has gone null.
     */
    public boolean hiltContextFlag;

    public HiltSceneListFragment() {
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = componentContext;
        // The wrapper is never rebuilt, so reattaching to a different activity than the one it
        // resolves to fails this check.
        dagger.hilt.internal.Preconditions.checkState((wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        if (!injected) {
            // Flag set before the cast and call, so neither overload repeats the call on a later
            // attach.
            injected = true;
            SceneRefreshListener listener = (SceneRefreshListener) generatedComponent();
            SceneListFragment fragment = (SceneListFragment) this;
            listener.onRefresh();
        }
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // Built only while componentContext is null, so the wrapper keeps the first host
            // context it saw.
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
            SceneRefreshListener listener = (SceneRefreshListener) generatedComponent();
            SceneListFragment fragment = (SceneListFragment) this;
            listener.onRefresh();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Fast path without the lock once the manager exists. The inner recheck prevents two
        // managers when threads race.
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
        // Flag off plus no base context means the fragment is not attached, so null is returned
        // instead of the cached wrapper.
        if (super.getContext() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
