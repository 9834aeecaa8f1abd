/*
 * Injects the boot receiver's dependencies on the first onReceive, using the component generated
 * for the given context, and checks the flag again inside the lock so concurrent broadcasts inject
 * only once.
 */
package boot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import com.draratro.dtv.seeds.iot.receiver.bootcompleted.BootCompletedReceiver;

public abstract class BootCompletedBaseReceiver
extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean done = this.injected;
        if (done) return;
        synchronized (this.lock) {
            done = this.injected;
            if (done) return;
            ((BootReceiverEntryPoint)BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver((BootCompletedReceiver)this);
            // The flag is set only after injectReceiver returns, so an injection that throws is
            // tried again on the next broadcast; the cast requires this instance to be a
            // BootCompletedReceiver.
            this.injected = true;
            return;
        }
    }
}
