/*
 * Hooks MeltaVanCompletedFragment into Hilt: the first attach casts the lazily created component
 * to MeltaVanCompletedInjector and injects. A FragmentContextWrapper built by ensureContextWrapper
 * from the host context is what getContext returns. The cloned layout inflater gets a separate
 * wrapper, so both the fragment and its inflated views resolve through the fragment component.
 */
package app.meltavan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanCompletedFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.provider.Provider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

// Fragment base that wraps its context for the component and injects the fragment once.
public abstract class MeltaVanCompletedBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Created once and kept; later calls to ensureContextWrapper leave it unchanged.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Set together with the wrapper; it lets getContext return the wrapper when the host context has
   * gone null.
   */
  public boolean disableGetContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach while no wrapper exists; later it fails if the wrapper's activity
    // is not this one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      MeltaVanCompletedInjector injector = (MeltaVanCompletedInjector) generatedComponent();
      MeltaVanCompletedFragment fragment = (MeltaVanCompletedFragment) this;
      injector.injectMeltaVanCompletedFragment();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // Set before the injector call, so a repeat attach through either overload skips injection.
    if (!injected) {
      injected = true;
      MeltaVanCompletedInjector injector = (MeltaVanCompletedInjector) generatedComponent();
      MeltaVanCompletedFragment fragment = (MeltaVanCompletedFragment) this;
      injector.injectMeltaVanCompletedFragment();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a wrapper around the inflater, so views inflated for this fragment get its
    // component.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check under the lock keeps the manager a single instance when threads race.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
              this,
              super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
    // While the host context is null this yields null, unless disableGetContext was set true.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
