/*
 * Reads from the event store for one transport context as synchronizer work: mode 0 returns
 * whether events are pending, and any other mode returns the stored batch.
 */
package app.task;

import sync.Synchronizer.Work;
import transport.TransportContext;

public final class ResultAction implements Work {
    public final TransportContext request;
    public final TransportRuntime store;
    public final int mode;

    public ResultAction(TransportRuntime store, TransportContext request, int mode) {
        this.mode = mode;
        this.store = store;
        this.request = request;
    }

    @Override
    public final Object execute() {

        switch (mode){
            case 0:
                return store.eventStore.hasPendingEventsFor(request);
            default:
                return store.eventStore.loadBatch(request);
        }
    }
}
