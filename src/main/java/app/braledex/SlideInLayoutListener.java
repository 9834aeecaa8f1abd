package app.braledex;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import app.task.AnimationLogTask;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikDialogActivity;

/**
 * Slide in the view to become visible, starting at the bottom of the screen and stopping at the bottom of the device
 */
public final class SlideInLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final JalbeVikDialogActivity activity;
	public final View view;

	public SlideInLayoutListener(JalbeVikDialogActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {
		int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
		View dialog = this.view;
		// Runs once: dialog.getHeight() is only known after layout, and later layouts must not
		// restart the slide.
		dialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		dialog.setTranslationY((float) screenHeight);
		// Example: on a 1080 px screen, a 400 px dialog slides from 1080 to 680 over 450 ms.
		dialog.animate().translationY((float) screenHeight - (float) dialog.getHeight()).setDuration(450).setInterpolator(
				new DecelerateInterpolator(1.5f)).withStartAction(new AnimationLogTask(2)).withEndAction(
				new AnimationLogTask(3));
	}
}
