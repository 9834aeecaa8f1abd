/*
 * Wraps a boolean TypedValue as a successful Result2 and exposes it through ValueHolder; equality
 * and hashing come only from the wrapped value, so two instances holding BoolValue(true) are
 * equal.
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public final class BoolSuccess implements Result2, Result2.ValueHolder {
    public final TypedValue.BoolValue valueHolder;

    @Override
    public TypedValue getValueHolder() {
        return this.valueHolder;
    }

    public BoolSuccess(TypedValue.BoolValue valueHolder) {
        this.valueHolder = valueHolder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return (o instanceof BoolSuccess) && Intrinsics.areEqual(this.valueHolder, ((BoolSuccess) o).valueHolder);
    }

    @Override
    public int hashCode() {
        return this.valueHolder.hashCode();
    }

    @Override
    public String toString() {
        // Delegates to the wrapped value's toString, giving for example
        // "Success(valueHolder=Bool(value=true))".
        return "Success(valueHolder=" + this.valueHolder + ')';
    }
}
