/*
 * Abstract gRPC server interceptor base whose shared Context key yields EmptyCoroutineContext
 * wherever no coroutine context was attached.
 */
package grpc.coroutine;

import io.grpc.Context;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import io.grpc.ServerInterceptor;

public abstract class GrpcCoroutineContext implements ServerInterceptor {
    public static final Context.Key<CoroutineContext> CONTEXT_KEY = Context.keyWithDefault("grpc-kotlin-coroutine-context", EmptyCoroutineContext.INSTANCE);
}
