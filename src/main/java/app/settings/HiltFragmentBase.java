package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.m0_2;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import m.f_2;

/** Base of the settings fragment that supplies its injection component and wrapped context. */
public abstract class HiltFragmentBase extends Fragment implements ta.b_2 {
  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  public boolean keepWrapperWithoutContext;
  public volatile FragmentComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  public HiltFragmentBase() {}

  public HiltFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final void F(Activity activity) {
    J = true;
    ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
    // A second attach must come from the same activity the wrapper already wraps.
    f_2.t(wrapper == null || FragmentComponentManager.c(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // The injected flag makes injection run once even though both attach callbacks can fire.
    if (!injected) {
      injected = true;
      // The cast requires every subclass to be SettingsFragment.
      SettingsInjector injector = (SettingsInjector) b();
      SettingsFragment fragment = (SettingsFragment) this;
      injector.inject();
    }
  }

  @Override
  public final void G(Context context) {
    super.G(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      SettingsInjector injector = (SettingsInjector) b();
      SettingsFragment fragment = (SettingsFragment) this;
      injector.inject();
    }
  }

  @Override
  public final LayoutInflater M(Bundle bundle) {
    LayoutInflater inflater = super.M(bundle);
    // Views inflated through this inflater get the wrapper as their context.
    return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  @Override
  public final Object b() {
    // Double-checked locking; componentManager is volatile so other threads see the instance fully
    // built.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.b();
  }

  @Override
  public final m0_2.b_2 d() {
    return ra.a_2.b(this, super.d());
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      Context context = super.m();
      contextWrapper = new ViewComponentManager.FragmentContextWrapper(context, this);
      keepWrapperWithoutContext = pa.a_2.a(super.m());
    }
  }

  @Override
  public final Context m() {
    // Without a host context this returns null, unless keepWrapperWithoutContext was set when the
    // wrapper was built.
    if (super.m() == null && !keepWrapperWithoutContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }
}
