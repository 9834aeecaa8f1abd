/*
 * Reschedules a transport context as synchronizer work, always with the next attempt number;
 * attempt 1 yields a schedule call with 2, and execute() returns null.
 */
package app.task;

import sync.Synchronizer.Work;
import transport.TransportContext;

public final class RetryAction implements Work {
    public final TransportRuntime store;
    public final TransportContext request;
    public final int attempt;

    public RetryAction(TransportRuntime store, TransportContext request, int attempt) {
        this.store = store;
        this.request = request;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        store.workScheduler.schedule(request, attempt + 1);
        return null;
    }
}
