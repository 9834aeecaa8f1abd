/*
 * Keeps the view's scrolling flag true from animation start until the animation ends or is
 * cancelled, then refreshes its tabs.
 */
package app.braledex;

import android.animation.Animator;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikView;

import kotlin.jvm.internal.Intrinsics;

/**
 * View Animation Listener: Animation has started, ended and interrupted
 */
public final class ViewAnimatorListener implements Animator.AnimatorListener {

    public final JalbeVikView view;

    public ViewAnimatorListener(JalbeVikView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Kotlin's check throws NullPointerException when animation is null.
        Intrinsics.checkNotNullParameter(animation, "animation");
        JalbeVikView view = this.view;
        // A cancelled Animator also reports end afterwards, so on cancel this reset and updateTabs
        // run twice.
        view.scrolling = false;
        view.updateTabs();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        JalbeVikView view = this.view;
        view.scrolling = false;
        view.updateTabs();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // Repeats change nothing; only the parameter check runs.
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Cleared again by both onAnimationEnd and onAnimationCancel.
        this.view.scrolling = true;
    }
}
