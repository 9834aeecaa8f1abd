/*
 * Hilt-style fragment base that builds its component lazily, injects the
 * CheckRemoteStartSettingFragment subclass once on attach, and swaps the fragment's context and
 * layout inflater for FragmentContextWrapper instances so that views reach the component too. Both
 * onAttach overloads share the fragmentInjected flag. AndroidX's onAttach(Context) calls
 * onAttach(Activity) when a host activity exists, so whichever call reaches the flag first injects
 * and the other skips. getContext returns the single wrapper made on first attach, while
 * onGetLayoutInflater wraps a fresh one around each inflater.
 */
package app.fragment2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart.CheckRemoteStartSettingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.provider.Provider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that injects CheckRemoteStartSettingFragment when attached.
 */
public abstract class InjectableFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Created once by ensureContextWrapper from the base context on first attach and kept
     * afterwards; onAttach(Activity) checks every later attach against the activity behind it.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    /**
     * Holds the result of isFragmentGetContextFixDisabled; when true, getContext keeps returning
     * the wrapper even after the base context becomes null.
     */
    public boolean contextAttached;

    // Component manager, created on first use
    public volatile FragmentComponentManager fragmentComponentManager;
    /**
     * Monitor for the double-checked creation in generatedComponent; the volatile manager field
     * makes the unlocked first check see a fully built instance.
     */
    public final Object fragmentLock = new Object();
    /**
     * Shared by both onAttach overloads so that inject runs at most once per instance.
     */
    public boolean fragmentInjected = false;

    public InjectableFragment() {
        super();
    }
    public InjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A first attach always passes because the wrapper is still null; a later attach throws
        // IllegalStateException when its activity differs from the one found behind the existing
        // wrapper.
        Preconditions.checkState( contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        ensureContextWrapper();
        if ( !fragmentInjected) {
            fragmentInjected = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            // Fails fast if this is not the expected fragment subclass
            CheckRemoteStartSettingFragment fragment = (CheckRemoteStartSettingFragment) this;
            component.inject();
        }
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if ( !fragmentInjected) {
            fragmentInjected = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            // Fails fast if this is not the expected fragment subclass
            CheckRemoteStartSettingFragment fragment = (CheckRemoteStartSettingFragment) this;
            component.inject();
        }
    }
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the framework inflater's context afresh, so views inflated through it
        // resolve their Hilt components against this fragment.
        ViewComponentManager.FragmentContextWrapper context =
            (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this);
        return inflater.cloneInContext(context);
    }
    @Override
    public final Object generatedComponent() {
        if (fragmentComponentManager == null) {
            synchronized (fragmentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return fragmentComponentManager.generatedComponent();
    }
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework's default factory with Hilt's fragment factory so injected
        // ViewModels can be created.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public final Context getContext() {
        // Before the first attach the base context is null and contextAttached is false, so null
        // is returned instead of building a wrapper around a null context.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }
}
