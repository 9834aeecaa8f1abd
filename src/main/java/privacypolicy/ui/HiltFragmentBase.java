/*
 * Hilt base for the privacy policy fragment. It builds a fragment component manager lazily, wraps
 * the fragment's context so that both getContext and layout inflation go through the component,
 * and injects once on the first attach. Both onAttach overloads share the injected flag and the
 * context wrapper. getContext returns the wrapper only after a base context exists, so calls
 * before attach give null.
 */
package privacypolicy.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import dagger.hilt.internal.Preconditions;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.provider.Provider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragmentBase extends BaseFragment
                          implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  /** The ViewComponentManager.FragmentContextWrapper holder. */
  public ViewComponentManager.FragmentContextWrapper contextWrapper;

  /**
   * Set from the flag read from the base context when the wrapper is built. When true, getContext
   * keeps returning the wrapper even after the base context has become null.
   */
  public boolean injectedFromContext;

  /**
   * Created at most once under componentLock. It is volatile so that the unlocked first check in
   * generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();

  /**
   * Stops a second attach, through either overload, from injecting again.
   */
  public boolean injected = false;

  /**
   * Uses double-checked locking, so concurrent first calls still create only one manager.
   */
  @Override
  public final Object generatedComponent() {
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
  public final void onAttach(Activity activity) {
    // Set directly instead of calling super.onAttach(activity).
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // A repeated attach is allowed only to the same activity. A retained fragment that is
    // reattached to a new activity fails here.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContextWrapper();
    // The wrapper is created before injection so the component sees a context.
    if (!injected) {
      injected = true;
      PrivacyPolicyFragment_GeneratedInjector injector = (PrivacyPolicyFragment_GeneratedInjector) generatedComponent();
      PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) this;
      injector.inject();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      PrivacyPolicyFragment_GeneratedInjector injector = (PrivacyPolicyFragment_GeneratedInjector) generatedComponent();
      PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) this;
      injector.inject();
    }
  }

  /**
   * Clones the inflater with the Hilt context wrapper, so views inflated for this fragment get the
   * fragment's component as their context.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(
        (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public final Context getContext() {
    // With no base context and the flag unset, null is returned instead of a wrapper around
    // nothing.
    if (super.getContext() == null && !injectedFromContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  /**
   * The superclass factory is passed as the delegate, so view models are created through Hilt's
   * fragment factory.
   */
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Only the first call builds the wrapper. Later calls reuse it, and onAttach has already checked
   * that the activity has not changed.
   */
  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectedFromContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
