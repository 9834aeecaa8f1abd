package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import app.functions.BinaryFunction;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the key passed at construction, and getKey always returns it.
 */
public abstract class AbstractContextElement implements CoroutineContext.a_2 {
    public final CoroutineContext.b_2<?> key;

    public AbstractContextElement(CoroutineContext.b_2<?> key) {
        this.key = key;
    }

    @Override
    public CoroutineContext A(CoroutineContext.b_2<?> key) {
        return CoroutineContext.a_2.a_3.b(this, key);
    }

    @Override
    public <E extends CoroutineContext.a_2> E c(CoroutineContext.b_2<E> key) {
        return CoroutineContext.a_2.a_3.a(this, key);
    }

    @Override
    public final CoroutineContext.b_2<?> getKey() {
        return this.key;
    }

    @Override
    public final CoroutineContext j(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return CoroutineContext.DefaultImpls.a(this, coroutineContext);
    }

    @Override
    public final <R> R p(R r, BinaryFunction<? super R, ? super CoroutineContext.a_2, ? extends R> binaryFunction) {
        Intrinsics.checkNotNullParameter(binaryFunction, "operation");
        // The operation is invoked exactly once, with the initial value and this element.
        return binaryFunction.invoke(r, this);
    }
}
