/*
 * Runs injection for an InjectableActivity the first time its context becomes available. It
 * fetches the activity's generated component and calls inject on it.
 */
package app.braledex;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikDialogActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityInjectionCallback implements OnContextAvailableListener {
	public final InjectableActivity activity;

	public ActivityInjectionCallback(InjectableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onContextAvailable(android.content.Context context) {
		InjectableActivity injectableActivity = this.activity;
		// The flag is set before inject runs, so any later context callback returns here and
		// injection happens at most once per activity.
		if (injectableActivity.injected) {
			return;
		}

		injectableActivity.injected = true;
		ActivityInjector injector = (ActivityInjector) injectableActivity.generatedComponent();
		// the cast checks that the activity is the expected type
		JalbeVikDialogActivity dialogActivity = (JalbeVikDialogActivity) injectableActivity;
		injector.inject();
	}
}
