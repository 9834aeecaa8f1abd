/*
 * Cancel listener for a dialog: when the dialog is cancelled, it finishes the activity hosting the
 * given fragment. If the fragment is not attached to an activity at that moment, the cancel has no
 * further effect.
 */
package feature.initial;

import android.app.Activity;
import android.content.DialogInterface;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.initial.InitialFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OnCancelFinishListener implements DialogInterface.OnCancelListener {
    public final InitialFragment fragment;

    public OnCancelFinishListener(InitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        InitialFragment initialFragment = this.fragment;
        // Throws NullPointerException on cancel if the listener was built with a null fragment.
        Intrinsics.checkNotNullParameter(initialFragment, "this$0");
        Activity activity = initialFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
