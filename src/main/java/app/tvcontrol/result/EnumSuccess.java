/*
 * Wraps an enum-string TypedValue as a successful Result2 and exposes it through ValueHolder;
 * equality and hashing rest only on the wrapped value.
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public final class EnumSuccess implements Result2, Result2.ValueHolder {
    public final TypedValue.EnumValue valueHolder;

    @Override
    public TypedValue getValueHolder() {
        return this.valueHolder;
    }

    public EnumSuccess(TypedValue.EnumValue valueHolder) {
        this.valueHolder = valueHolder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return (o instanceof EnumSuccess) && Intrinsics.areEqual(this.valueHolder, ((EnumSuccess) o).valueHolder);
    }

    @Override
    public int hashCode() {
        return this.valueHolder.hashCode();
    }

    @Override
    public String toString() {
        // With EnumValue("ON") inside, this yields "Success(valueHolder=Enum(value=ON))".
        return "Success(valueHolder=" + this.valueHolder + ')';
    }
}
