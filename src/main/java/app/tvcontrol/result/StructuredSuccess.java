/*
 * Wraps an ObjectValue, which is either a StringValue or a JsonObjectValue, as a successful
 * Result2; equality and hashing come from the wrapped value.
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public final class StructuredSuccess implements Result2, Result2.ValueHolder {
    public final TypedValue.ObjectValue valueHolder;

    @Override
    public TypedValue getValueHolder() {
        return this.valueHolder;
    }

    public StructuredSuccess(TypedValue.ObjectValue valueHolder) {
        this.valueHolder = valueHolder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return (o instanceof StructuredSuccess) && Intrinsics.areEqual(this.valueHolder, ((StructuredSuccess) o).valueHolder);
    }

    @Override
    public int hashCode() {
        return this.valueHolder.hashCode();
    }

    @Override
    public String toString() {
        // With StringValue("abc") inside, this prints "Success(valueHolder=String(value=abc))".
        return "Success(valueHolder=" + this.valueHolder + ')';
    }
}
