package app.reflect;

import app.reflect.i_2;

/**
 * A property of a receiver of type {@code T} that exposes an accessor object.
 *
 * @param <T> The type of the receiver.
 * @param <V> The type of values maintained by this property.
 * @see BiProperty
 */
public interface PropertyWithAccessor<T, V> extends i_2<V>, kotlin.jvm.functions.Function1<T, V> {

  /** Returns the accessor of this property. */
  Accessor<T, V> getAccessor();

  /**
   * The accessor of a {@link PropertyWithAccessor}.
   */
  public static interface Accessor<T, V> extends ResultFunction, kotlin.jvm.functions.Function1<T, V> {}
}
