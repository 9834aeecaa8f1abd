/*
 * Lets MeltaVanFragment receive Hilt injection: generatedComponent lazily builds a
 * FragmentComponentManager, and on the first attach its component is cast to MeltaVanInjector. The
 * attach overloads, getContext and the layout inflater all rely on a FragmentContextWrapper made
 * from the host context. This lets code in the fragment, and the views it inflates, see a
 * component-aware context.
 */
package app.meltavan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.provider.Provider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

// Fragment base that wraps its context for the component and injects the fragment once.
public abstract class MeltaVanBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Stays null until the first attach or the first getContext call that gets past its null check.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Taken from the host context when the wrapper is built; when true, getContext returns the
   * wrapper even while the host context is null.
   */
  public boolean disableGetContext;

  /**
   * volatile so the unlocked null check in generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Refuses reuse with a different activity, because the wrapper already made is bound to the
    // first one.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // The flag keeps injection to once, even if both overloads run for one attach.
    if (!injected) {
      injected = true;
      MeltaVanInjector injector = (MeltaVanInjector) generatedComponent();
      MeltaVanFragment fragment = (MeltaVanFragment) this;
      injector.injectMeltaVanFragment();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      MeltaVanInjector injector = (MeltaVanInjector) generatedComponent();
      MeltaVanFragment fragment = (MeltaVanFragment) this;
      injector.injectMeltaVanFragment();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the lock is taken only while the manager is missing, and the second
    // check stops two threads from each creating one.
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
    return DefaultViewModelFactories.getFragmentFactory(
              this,
              super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context getContext() {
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
