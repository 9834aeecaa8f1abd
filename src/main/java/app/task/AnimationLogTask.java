package app.task;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikDialogActivity;

import logging.Logger;

/**
 * Behavior is picked by mode. 0 only forces class initialization, 1 and 2 log an animation start
 * with close or open, and any other value logs an animation end.
 */
public final class AnimationLogTask
        implements Runnable {

    public final int mode;

    public AnimationLogTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                // Reading the static field only forces class initialization.
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
            }
            case 1:
                // Like case 0, this forces class initialization before logging.
                int i = JalbeVikDialogActivity.classInitMarker;
                Logger.INSTANCE.log("onViewAnimationStart : close");
                break;
            case 2:
                Logger.INSTANCE.log("onViewAnimationStart : open");
                break;
            default:
                Logger.INSTANCE.log("onViewAnimationEnd : open");
                break;
        }
    }
}
