/*
 * Base fragment that gives Hilt a fragment component, wraps its context and layout inflater in a
 * FragmentContextWrapper, and injects itself on first attach. The component manager is built
 * lazily under a lock. The wrapper is made once in initContextWrapper and then shared by
 * getContext, while onAttach checks that a later attach uses the same activity.
 */
package app.braledex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.provider.Provider;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.Preconditions;

public abstract class InjectableFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;
	public ViewComponentManager.FragmentContextWrapper contextWrapper;
	public boolean hostContextAvailable;

	/**
	 * Default constructor for fragments
	 */
	public InjectableFragment() {
		super();
	}

	/**
	 * Constructor for fragments
	 *
	 * @param contentLayoutId the layout identifying resource ID
	 */
	public InjectableFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	@Override
	public final void onAttach(Activity activity) {
		// The fragment framework throws SuperNotCalledException unless onAttach reaches Fragment.
		super.onAttach(activity);
		// If a wrapper already exists from an earlier attach, the check fails unless that wrapper
		// was built over this same activity.
		ViewComponentManager.FragmentContextWrapper currentContext = this.contextWrapper;
		Preconditions.checkState(
				currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

		this.initContextWrapper();
		// androidx Fragment.onAttach(Context) calls onAttach(Activity) when the host is an
		// activity, so both overrides can run on one attach. The injected flag keeps inject to a
		// single call.
		if (!injected) {
			injected = true;
			FragmentInjector injector = (FragmentInjector) this.generatedComponent();
			// the cast checks that the fragment is the expected type
			JalbeVikFragment fragment = (JalbeVikFragment) this;
			injector.inject();
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		this.initContextWrapper();
		if (!injected) {
			injected = true;
			FragmentInjector injector = (FragmentInjector) this.generatedComponent();
			// the cast checks that the fragment is the expected type
			JalbeVikFragment fragment = (JalbeVikFragment) this;
			injector.inject();
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
		// The clone gives views inflated for this fragment a context wrapper tied to the fragment
		// instead of the bare host context.
		return layoutInflater.cloneInContext((ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}

	@Override
	public final Object generatedComponent() {
		// Same double-checked locking as the activity: a volatile read first, then a second check
		// under componentLock, so only one manager is created.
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

	public final void initContextWrapper() {
		// Runs once. Later calls keep the first wrapper, and hostContextAvailable is read from the
		// Hilt flag on the host context at that moment.
		if (contextWrapper == null) {
			Context context = super.getContext();
			this.contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
			hostContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	/**
	 * Get the context which the fragment is running in.
	 *
	 * @return context of the fragment
	 */
	@Override
	public final Context getContext() {
		// With no host context and the flag false, null is returned. Otherwise the wrapper is
		// returned in place of the raw host context.
		if (super.getContext() == null && !hostContextAvailable) {
			return null;
		}

		this.initContextWrapper();
		return this.contextWrapper;
	}
}
