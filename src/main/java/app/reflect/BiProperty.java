package app.reflect;

import kotlin.reflect.KMutableProperty;

/**
 * A {@link PropertyWithAccessor} with a receiver of type {@code T}.
 *
 * @param <T> The type of the receiver
 * @param <V> The type of values maintained by this property.
 */
public interface BiProperty<T, V> extends PropertyWithAccessor<T, V>, KMutableProperty<V> {}
