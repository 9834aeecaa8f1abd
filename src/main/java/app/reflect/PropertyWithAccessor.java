package app.reflect;

import kotlin.reflect.KProperty;

/**
 * A property of a receiver of type {@code T} that exposes an accessor object.
 *
 * @param <T> The type of the receiver.
 * @param <V> The type of values maintained by this property.
 * @see BiProperty
 */
public interface PropertyWithAccessor<T, V> extends KProperty<V>, kotlin.jvm.functions.Function1<T, V> {

  /** Returns the accessor of this property. */
  Accessor<T, V> getAccessor();

  /**
   * The accessor of a {@link PropertyWithAccessor}.
   */
  public static interface Accessor<T, V> extends ResultFunction<V>, kotlin.jvm.functions.Function1<T, V> {}
}
