/*
 * Gives MeltaVanIntroductionFragment its Hilt dependencies: on first attach, the component from
 * generatedComponent is cast to MeltaVanIntroductionInjector and asked to inject. The
 * FragmentContextWrapper from ensureContextWrapper backs getContext. The inflater is cloned over
 * its own wrapper, and the ViewModel factory is routed through Hilt's fragment factory.
 */
package app.meltavan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanIntroductionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.provider.Provider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

// Fragment base that wraps its context for the component and injects the fragment once.
public abstract class MeltaVanIntroductionBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Shared by both attach overloads and getContext; assigned only while null, so it is built at
   * most once.
   */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  public boolean disableGetContext;

  public volatile FragmentComponentManager componentManager;

  /**
   * Lock object used only by generatedComponent when creating the manager.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Compares the already-built wrapper's activity with the new one, so an instance moved to
    // another activity fails here.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      MeltaVanIntroductionInjector injector = (MeltaVanIntroductionInjector) generatedComponent();
      MeltaVanIntroductionFragment fragment = (MeltaVanIntroductionFragment) this;
      injector.injectMeltaVanIntroductionFragment();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // Checking the flag before injecting makes a second attach, or a run through both overloads,
    // inject only once.
    if (!injected) {
      injected = true;
      MeltaVanIntroductionInjector injector = (MeltaVanIntroductionInjector) generatedComponent();
      MeltaVanIntroductionFragment fragment = (MeltaVanIntroductionFragment) this;
      injector.injectMeltaVanIntroductionFragment();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning gives views inflated by this fragment a wrapper context tied to the fragment's
    // component instead of the bare host context.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    // Once built, the manager is reused; every call asks that same manager for its component.
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited default factory is passed in as the fallback for Hilt's fragment factory.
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
      // super.getContext is used here because this class's getContext calls back into this method
      // and would recurse.
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
