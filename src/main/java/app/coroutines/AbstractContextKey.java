/*
 * Key for a context element type derived from a base key, keeping a caller-supplied cast function
 * and the root of the key chain.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import app.functions.UnaryFunction;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final UnaryFunction<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key<?> topmostKey;

    public AbstractContextKey(CoroutineContext.Key<B> baseKey, UnaryFunction<? super CoroutineContext.Element, ? extends E> unaryFunction) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(unaryFunction, "safeCast");
        this.safeCast = (UnaryFunction<CoroutineContext.Element, E>) unaryFunction;
        // Flattens chains: for K3 based on K2 based on plain key K1, K2 already holds K1, so K3
        // also stores K1.
        this.topmostKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
    }
}
