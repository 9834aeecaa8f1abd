package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import com.draratro.dtv.seeds.iot.receiver.packagereplaced.PackageReplacedReceiver;

/**
 * Base receiver that injects its dependencies on the first broadcast.
 */
public abstract class PackageReplacedReceiverBase extends BroadcastReceiver {

    // Set to true after injectReceiver() is called.
    public volatile boolean injected = false;

    // synchronizes writes to injected flag
    public final Object injectLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Inject receiver once.
        if (!injected) {
            // The volatile check skips the lock once injected; the inner check stops concurrent
            // broadcasts injecting twice.
            synchronized (injectLock) {
                if (!injected) {
                    ((PackageReplacedReceiverComponent) BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver((PackageReplacedReceiver) this);
                    // Set only after injection returns, so a failed injection retries next
                    // broadcast.
                    injected = true;
                }
            }
        }
    }
}
