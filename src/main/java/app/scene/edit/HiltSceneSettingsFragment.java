/*
 * Hilt base for the scene settings fragment. The first attach wraps the host context and lazily
 * creates a FragmentComponentManager. Its component is then cast to SceneSettingsEntryPoint and
 * inject is called once, guarded by the injected flag that both onAttach overloads share. The
 * cached wrapper is what getContext returns and what onGetLayoutInflater clones the inflater into.
 * ViewModel lookups through the default factory pass through Hilt's fragment factory.
 */
package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneSettingsFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltSceneSettingsFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Lazily created once. The field is volatile so readers outside componentLock see the finished
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean injected;
    /**
     * When true, getContext returns the cached wrapper even with no base context. It is set only
     * when the wrapper is first built.
     */
    public boolean hiltContextFlag;

    public HiltSceneSettingsFragment() {
        componentLock = new Object();
        injected = false;
    }

    public HiltSceneSettingsFragment(int contentLayoutId) {
        // Passes the layout id to Fragment, which inflates it by default. The lock and the
        // injected flag are set up as in the no-argument form.
        super(contentLayoutId);
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = componentContext;
        // A wrapper cached by an earlier attach must point at this same activity; attaching to
        // another activity fails here with the message below.
        dagger.hilt.internal.Preconditions.checkState((wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        if (!injected) {
            // Set ahead of the inject call, so neither onAttach overload injects twice.
            injected = true;
            SceneSettingsEntryPoint entryPoint = (SceneSettingsEntryPoint) generatedComponent();
            SceneSettingsFragment fragment = (SceneSettingsFragment) this;
            entryPoint.inject();
        }
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // Created only on the first call, so the wrapper stays tied to the first host context.
            // The flag is sampled at the same time.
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
            SceneSettingsEntryPoint entryPoint = (SceneSettingsEntryPoint) generatedComponent();
            SceneSettingsFragment fragment = (SceneSettingsFragment) this;
            entryPoint.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking keeps creation to one manager while avoiding the lock on every
        // later call.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Flag off and no base context means detached, so null is returned even if a wrapper is
        // cached.
        if (super.getContext() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
