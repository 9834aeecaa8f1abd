/*
 * Gives a coroutine context element a fixed key and supplies the remaining CoroutineContext
 * operations, mostly by handing them to the library's default implementations with this element as
 * the receiver.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import app.functions.BinaryFunction;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    /**
     * Returned unchanged by getKey; the default get and minusKey implementations compare the
     * requested key against it.
     */
    public final CoroutineContext.Key<?> key;

    public AbstractContextElement(CoroutineContext.Key<?> key) {
        this.key = key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return CoroutineContext.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final <R> R fold(R r, kotlin.jvm.functions.Function2<? super R, ? super CoroutineContext.Element, ? extends R> binaryFunction) {
        Intrinsics.checkNotNullParameter(binaryFunction, "operation");
        return binaryFunction.invoke(r, this);
    }
}
