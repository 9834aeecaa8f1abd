/*
 * Abstract gRPC service base that stores a coroutine context for subclasses. The constructor
 * rejects a null context.
 */
package grpc.coroutine;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import io.grpc.BindableService;

public abstract class CoroutineContextHolder implements BindableService {
    public final CoroutineContext context;

    public CoroutineContextHolder(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        this.context = coroutineContext;
    }
}
