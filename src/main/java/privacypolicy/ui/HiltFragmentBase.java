package privacypolicy.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import base.BaseFragment;

import checks.Preconditions;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

import flags.ContextFlags;

import app.provider.Provider;

import viewmodels.ViewModelFactories;

/**
 * Manages a lazily created component and a one-time injection for the privacy policy fragment.
 */
public abstract class HiltFragmentBase extends BaseFragment
                          implements Provider {

  /** The ViewComponentManager.FragmentContextWrapper holder. */
  public ViewComponentManager$FragmentContextWrapper contextWrapper;

  public boolean injectedFromContext;

  public volatile f_2 componentManager;
  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object getComponent() {
    // The component manager is created once per fragment, and the volatile read skips the lock
    // after that.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new f_2(this);
        }
      }
    }
    return componentManager.b();
  }

  @Override
  public final void F(Activity activity) {
    // Set directly instead of calling super.F(activity).
    J = true;
    ViewComponentManager$FragmentContextWrapper wrapper = contextWrapper;
    // A fragment reattached to a different activity fails this check, because the stored wrapper
    // still points at the old one.
    Preconditions.checkState(
        wrapper == null || f_2.c(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContextWrapper();
    // Both attach paths reach this point, and the flag limits injection to the first one.
    if (!injected) {
      injected = true;
      PrivacyPolicyFragment_GeneratedInjector injector = (PrivacyPolicyFragment_GeneratedInjector) getComponent();
      PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) this;
      injector.inject();
    }
  }

  @Override
  public final void G(Context context) {
    super.G(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      PrivacyPolicyFragment_GeneratedInjector injector = (PrivacyPolicyFragment_GeneratedInjector) getComponent();
      PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) this;
      injector.inject();
    }
  }

  @Override
  public final LayoutInflater M(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.M(savedInstanceState);
    // Views inflated through this clone receive the wrapper context instead of the plain one.
    return layoutInflater.cloneInContext(
        new ViewComponentManager$FragmentContextWrapper(layoutInflater, this));
  }

  @Override
  public final Context m() {
    // Before attachment this gives null unless the context flag was set.
    if (super.m() == null && !injectedFromContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final m0_2.b_2 d() {
    return ViewModelFactories.forFragment(this, super.d());
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      // Built once from the first base context seen, and later calls reuse it.
      contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.m(), this);
      injectedFromContext = ContextFlags.read(super.m());
    }
  }
}
