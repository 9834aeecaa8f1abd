/*
 * Guards a continuation so it is resumed at most once, and so a result delivered before the caller
 * suspends is returned directly instead of being forwarded. The volatile result field moves from
 * UNDECIDED either to a stored value, when resumeWith wins, or to COROUTINE_SUSPENDED, when
 * getOrThrow wins. In the second case a later resumeWith swaps the field to RESUMED and passes the
 * value to the delegate. Both sides change the field only through compare-and-set on the shared
 * updater.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SafeContinuation<T> implements Continuation<T>, CoroutineStackFrame {
    @Deprecated
    public static final AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> RESULT_UPDATER = (AtomicReferenceFieldUpdater) AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation<T> delegate;
    private volatile Object result;

    public SafeContinuation(Continuation<? super T> continuation) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        this.delegate = (Continuation<T>) continuation;
        // Starts undecided, so whichever of getOrThrow and resumeWith runs first decides whether
        // the value is returned synchronously or forwarded.
        this.result = coroutineSingletons;
    }

    // Returns the result, or the suspended marker while no result is available.
    public final Object getOrThrow() {
        boolean updated;
        Object state = this.result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.UNDECIDED;
        if (state == coroutineSingletons) {
            CoroutineSingletons suspendedMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
            AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> atomicReferenceFieldUpdater = RESULT_UPDATER;
            while (true) {
                // Loops only while the field still reads UNDECIDED; if resumeWith stored a value
                // in between, that value is reread and returned below.
                if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineSingletons, suspendedMarker)) {
                    updated = true;
                    break;
                } else if (atomicReferenceFieldUpdater.get(this) != coroutineSingletons) {
                    updated = false;
                    break;
                }
            }
            if (updated) {
                return suspendedMarker;
            }
            state = this.result;
        }
        // RESUMED means the value has already gone to the delegate, so the caller still sees a
        // suspension.
        if (state == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        if (state instanceof Result.Failure) {
            throw rethrow(((Result.Failure) state).exception);
        }
        return state;
    }

    @Override
    public CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation<T> continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public void resumeWith(Object obj) {
        boolean updated;
        while (true) {
            Object current = this.result;
            Object undecided = CoroutineSingletons.UNDECIDED;
            // Any state other than UNDECIDED or COROUTINE_SUSPENDED is a stored value or RESUMED,
            // so a second resume throws.
            if (current != undecided) {
                Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (current != suspended) {
                    throw new IllegalStateException("Already resumed");
                } else if (RESULT_UPDATER.compareAndSet(this, suspended, CoroutineSingletons.RESUMED)) {
                    // Reached only by the call that moved the field from COROUTINE_SUSPENDED to
                    // RESUMED, so the delegate gets one value.
                    this.delegate.resumeWith(obj);
                    return;
                }
            } else {
                AtomicReferenceFieldUpdater<SafeContinuation<?>, Object> atomicReferenceFieldUpdater = RESULT_UPDATER;
                while (true) {
                    // Stores the raw argument, either a success value or a Result.Failure, for
                    // getOrThrow to unwrap; the delegate is not called on this path.
                    if (atomicReferenceFieldUpdater.compareAndSet(this, undecided, obj)) {
                        updated = true;
                        break;
                    } else if (atomicReferenceFieldUpdater.get(this) != undecided) {
                        updated = false;
                        break;
                    }
                }
                if (updated) {
                    return;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows a checked throwable without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The caller's throw lets the compiler accept that getOrThrow ends there; this method
        // never returns normally.
        throw (E) thrown;
    }
}
