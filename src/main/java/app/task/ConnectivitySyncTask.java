/*
 * Runs one upload attempt for a transport context under the store's synchronizer, deferring it
 * when the device has no connected network. A critical section first runs work on the event store,
 * then an offline device gets the same context rescheduled with the next attempt number, while an
 * online one uploads directly. A synchronization failure also reschedules, and the supplied
 * runnable runs last on every path, including the early return.
 */
package app.task;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.w_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import persistence.EventStore;
import sync.Synchronizer;
import transport.TransportContext;
import transport.TransportContextImpl;

public final class ConnectivitySyncTask
        implements Runnable {

    public final Runnable runnable;
    public final int attempt;
    public final TransportRuntime store;
    public final TransportContext request;

    public ConnectivitySyncTask(
            TransportRuntime store, TransportContextImpl request, int attempt, Runnable runnable) {
        this.store = store;
        this.request = request;
        this.attempt = attempt;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        TransportContext request = this.request;
        int attempt = this.attempt;
        Runnable runnable = this.runnable;
        TransportRuntime store = this.store;
        Synchronizer synchronizer = store.synchronizer;
        try {
            EventStore writer = store.eventStore;
            synchronizer.runCriticalSection(new w_2(2, writer));
            NetworkInfo activeNetworkInfo =
                    ((ConnectivityManager) store.context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                // Offline rescheduling runs inside a critical section through RetryAction; attempt
                // 2 becomes a job with attempt 3.
                synchronizer.runCriticalSection(new RetryAction(store, request, attempt));
                return;
            }

            store.upload(request, attempt);
        } catch (SynchronizationException ex) {
            // Lock failure reschedules directly, without a critical section, with the next attempt
            // number.
            store.workScheduler.schedule(request, attempt + 1);
        } finally {
            // Always called, so the caller is notified even when the upload is deferred or fails.
            runnable.run();
        }
    }
}
