/*
 * Serves two roles chosen by constructor. Built with an executor wrapper it is a schedulable job
 * that wraps a Callable (mode 1) or Runnable (other modes) with the callback and schedules it on
 * the wrapper's executor after delay in the given unit. Built with a transport runtime it is
 * synchronizer work that records a batch as failed and pushes back the next call time for the
 * context. execute() always casts target to the runtime, so it works only on instances from the
 * second constructor.
 */
package app.task;

import transport.TransportContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import persistence.EventStore;

import scheduling.ScheduledCallable;

import sync.Synchronizer.Work;

import v4.ExecutorWrapper;
import v4.Schedulable;
import v4.ScheduledRunnable;

public final class ScheduledTask
        implements Work, Schedulable.Job {

    public final int mode;
    public final Object target;
    public final Object payload;
    /**
     * In schedule() this counts in the stored TimeUnit; in execute() it is added to the runtime
     * clock's time.
     */
    public final long delay;
    /**
     * Holds a TimeUnit from the first constructor or a TransportContext from the second.
     */
    public final Object unit;

    public ScheduledTask(ExecutorWrapper executor, Object payload, long delay, TimeUnit timeUnit, int mode) {
        this.mode = mode;
        this.target = executor;
        this.payload = payload;
        this.delay = delay;
        this.unit = timeUnit;
    }

    public ScheduledTask(TransportRuntime target, Iterable payload, TransportContext unit, long delay) {
        this.mode = 0;
        this.target = target;
        this.payload = payload;
        this.unit = unit;
        this.delay = delay;
    }

    @Override
    public final ScheduledFuture schedule(final Schedulable.Callback callback) {

        long ms = delay;
        Object unit = this.unit;
        Object payload = this.payload;
        Object target = this.target;

        // A first-constructor instance built with mode 0 also takes the Runnable branch, since
        // only 1 selects the Callable path.
        switch (mode) {
            case 1: {
                final ExecutorWrapper runner = (ExecutorWrapper) target;
                final Callable r = (Callable) payload;
                final TimeUnit timeUnit = (TimeUnit) unit;

                ScheduledCallable command = new ScheduledCallable(1, runner, r, callback);
                ScheduledExecutorService executor = runner.scheduledExecutor;
                return executor.schedule(command, ms, timeUnit);
            }
            default: {

                final ExecutorWrapper runner = (ExecutorWrapper) target;
                final Runnable r = (Runnable) payload;
                final TimeUnit timeUnit = (TimeUnit) unit;

                ScheduledRunnable command = new ScheduledRunnable(runner, r, callback, 2);
                ScheduledExecutorService executor = runner.scheduledExecutor;

                return executor.schedule(command, ms, timeUnit);
            }
        }
    }

    @Override
    public final Object execute() {
        final TransportRuntime store = (TransportRuntime) target;
        final Iterable payload = (Iterable) this.payload;
        final TransportContext unit = (TransportContext) this.unit;

        final EventStore storage = store.eventStore;
        storage.recordFailure(payload);
        // The next call time is the clock reading plus delay; with a clock at 1000 and delay 500
        // it becomes 1500 for this context.
        storage.recordNextCallTime(store.clock.getTime() + delay, unit);
        return null;
    }
}
