/*
 * Guava EventBus that starts its own handler thread when it is built. A post made on the main
 * looper is queued to that thread, so subscribers run there later and the caller returns at once.
 * A post from any other thread is dispatched directly on that thread.
 */
package common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.common.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class MainThreadEventBus extends EventBus {
    public final Handler handler;

    public MainThreadEventBus() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread handlerThread = new HandlerThread("com.draratro.dtv.seeds.iot.EventBus:HandlerThread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    // Events posted from the main thread are delivered on the background handler thread.
    @Override
    public final void post(final Object event) {
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new Runnable() {
                public final void run() {
                    // Calls the superclass post, which dispatches; calling this class's post here
                    // would check the thread again.
                    MainThreadEventBus.super.post(event);
                }
            });
        } else {
            super.post(event);
        }
    }
}
