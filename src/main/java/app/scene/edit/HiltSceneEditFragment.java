/*
 * Wires a scene-edit fragment into Hilt. On the first attach, initContextWrapper wraps the host
 * context and generatedComponent lazily builds a FragmentComponentManager. The component is then
 * cast to SceneEditCallback and its onRefresh is called once. Both onAttach overloads share the
 * injected flag, so whichever runs first makes that call and the other skips it. The cached
 * wrapper is what getContext returns and what the layout inflater is cloned into. The default
 * ViewModel factory is routed through Hilt's fragment factory.
 */
package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltSceneEditFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Created at most once by generatedComponent. It is volatile so the unlocked null check there
     * sees a manager another thread has published.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean injected;
    /**
     * Read once, when the wrapper is built. When true, getContext returns the cached wrapper even
     * while the base context is null.
     */
    public boolean hiltContextFlag;

    public HiltSceneEditFragment() {
        componentLock = new Object();
        injected = false;
    }

    public HiltSceneEditFragment(int contentLayoutId) {
        super(contentLayoutId);
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper wrapper = componentContext;
        // A wrapper left from an earlier attach must resolve to this same activity. The wrapper is
        // never rebuilt, so attaching to a different activity fails this check with the message
        // below.
        dagger.hilt.internal.Preconditions.checkState((wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        if (!injected) {
            // Set before the component call, so a later attach through either overload skips it.
            injected = true;
            SceneEditCallback callback = (SceneEditCallback) this.generatedComponent();
            SceneEditFragment fragment = (SceneEditFragment) this;
            callback.onRefresh();
        }
    }

    public final void initContextWrapper() {
        if (this.componentContext == null) {
            // Only the first call builds the wrapper, so it stays bound to the first host context.
            // The flag is read at the same moment.
            this.componentContext = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hiltContextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            SceneEditCallback provider = (SceneEditCallback) this.generatedComponent();
            SceneEditFragment fragment = (SceneEditFragment) this;
            provider.onRefresh();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a Hilt wrapper makes views inflated for this fragment see the
        // wrapped context rather than the plain host one.
        return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on componentLock: the outer check skips the lock once the manager
        // exists, and the inner one stops two racing threads from both creating it.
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
        // With the flag off, a null base context, as when the fragment is detached, yields null
        // even if a wrapper was cached earlier.
        if (super.getContext() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
