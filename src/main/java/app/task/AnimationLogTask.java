package app.task;


import logging.Logger;

/**
 * Behavior is picked by mode. 0 does nothing, 1 and 2 log an animation start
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
                break;
            }
            case 1:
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
