/*
 * Holds one value fixed at construction; the base constructor takes an Integer and stores it as T,
 * and IntegerValue supplies a boxed int.
 */
package common;

public abstract class ValueHolder<T> {
    public final T value;

    public ValueHolder(Integer num) {
        this.value = (T) num;
    }

    public static final class IntegerValue extends ValueHolder<Integer> {
        public IntegerValue(int i) {
            super(Integer.valueOf(i));
        }
    }
}
