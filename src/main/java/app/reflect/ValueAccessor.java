package app.reflect;

import kotlin.reflect.KProperty;

/**
 * A property whose value can be read without a receiver.
 */
public interface ValueAccessor<V> extends KProperty<V>, kotlin.jvm.functions.Function0<V> {

  /** Returns the current value. */
  V get();
}
