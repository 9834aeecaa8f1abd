package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import app.functions.UnaryFunction;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey<B extends CoroutineContext.a_2, E extends B> implements CoroutineContext.b_2<E> {
    public final UnaryFunction<CoroutineContext.a_2, E> safeCast;
    public final CoroutineContext.b_2<?> topmostKey;

    public AbstractContextKey(CoroutineContext.b_2<B> baseKey, UnaryFunction<? super CoroutineContext.a_2, ? extends E> unaryFunction) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(unaryFunction, "safeCast");
        this.safeCast = (UnaryFunction<CoroutineContext.a_2, E>) unaryFunction;
        // A key built on another AbstractContextKey inherits that key's topmostKey. Every chain
        // therefore records the same outermost root key, never an intermediate one.
        this.topmostKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
    }
}
