package grpc.coroutine;

import kotlin.coroutines.CoroutineContext;

import ob.d_2;

import va.b_2;

public abstract class CoroutineContextHolder implements b_2 {
    public final CoroutineContext context;

    /**
     * The context is set once here and, being final, never replaced.
     */
    public CoroutineContextHolder(CoroutineContext coroutineContext) {
        d_2.f(coroutineContext, "context");
        this.context = coroutineContext;
    }
}
