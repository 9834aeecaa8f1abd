/*
 * Gives SettingsFragment, which this class casts itself to, its Hilt component and wrapped
 * context. The first attach creates the context wrapper and runs injection once, and
 * generatedComponent lazily creates the FragmentComponentManager. getContext and
 * onGetLayoutInflater hand out the wrapped context, so inflated views and view models resolve
 * against this fragment's component.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.Preconditions;

/** Base of the settings fragment that supplies its injection component and wrapped context. */
public abstract class HiltFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  /**
   * When true, getContext keeps returning the wrapper after the fragment loses its host context.
   */
  public boolean keepWrapperWithoutContext;
  public volatile FragmentComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Guards both onAttach overloads. The AndroidX onAttach(Context) also calls onAttach(Activity)
   * when the host is an activity, and this flag keeps injection to one run.
   */
  public boolean injected = false;

  public HiltFragmentBase() {}

  public HiltFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
    // Rejects re-attaching to a different activity, since the existing wrapper and injected
    // members belong to the first one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      SettingsInjector injector = (SettingsInjector) generatedComponent();
      SettingsFragment fragment = (SettingsFragment) this;
      injector.inject();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      SettingsInjector injector = (SettingsInjector) generatedComponent();
      SettingsFragment fragment = (SettingsFragment) this;
      injector.inject();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Cloning the inflater with a wrapper context lets views inflated by this fragment find its
    // Hilt component.
    return inflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: because componentManager is volatile, a second thread either sees
    // the finished manager or waits on the lock and checks again.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      Context context = super.getContext();
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
      // Read once, together with creating the wrapper; it decides whether getContext returns null
      // after detach.
      keepWrapperWithoutContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // A detached fragment returns null unless the fix is disabled, in which case the old wrapper
    // is returned.
    if (super.getContext() == null && !keepWrapperWithoutContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }
}
