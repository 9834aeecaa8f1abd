/*
 * Hilt wiring for a guided-step fragment: it lazily builds one FragmentComponentManager, injects
 * once on the first attach, and swaps the host context for a wrapper tied to the fragment.
 * onAttach creates the wrapper, then casts the component to TryCommandInjector and calls inject.
 * getContext and onGetLayoutInflater return wrappers, and the default ViewModel factory is routed
 * through Hilt. componentManager, injected and fragmentContext are the shared state, each set once
 * and not reset by this class.
 */
package app.setup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import guidedstep.GuidedStepBaseFragment;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class TryCommandFragmentBase extends GuidedStepBaseFragment implements GeneratedComponentManager<Object> {

  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Taken from the flag read at first wrap; when true, getContext keeps the wrapper after
   * super.getContext() becomes null.
   */
  public boolean contextFromActivity;
  /**
   * Raised before inject, so later onAttach calls of either overload skip injection.
   */
  public boolean injected = false;
  public ViewComponentManager.FragmentContextWrapper fragmentContext;

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper fragmentContext = this.fragmentContext;
    // Attaching with an activity other than the wrapper's existing one throws
    // IllegalStateException.
    Preconditions.checkState(fragmentContext == null || FragmentComponentManager.findActivity(fragmentContext) == activity, "onAttach called multiple times with "
        + "different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      TryCommandInjector injector = (TryCommandInjector) generatedComponent();
      // Fails fast if this base is extended by another fragment type.
      TryCommandFragment fragment = (TryCommandFragment) this;
      injector.inject();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      TryCommandInjector injector = (TryCommandInjector) generatedComponent();
      TryCommandFragment fragment = (TryCommandFragment) this;
      injector.inject();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment receive the fragment wrapper as their context.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater,
        this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked on the volatile field so only one manager is kept even with concurrent
    // callers.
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
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void ensureContextWrapper() {
    // Created on first call only; the first wrapper stays even if super.getContext() changes
    // later.
    if (fragmentContext == null) {
      fragmentContext = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFromActivity = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final android.content.Context getContext() {
    // Returns null only while super.getContext() is null and the first wrap did not keep the context.
    if (super.getContext() == null && !contextFromActivity) {
      return null;
    }
    ensureContextWrapper();
    return fragmentContext;
  }
}
