package app.reflect;

import app.reflect.i_2;

/**
 * A property whose value can be read without a receiver.
 */
public interface ValueAccessor<V> extends i_2<V>, kotlin.jvm.functions.Function0<V> {

  /** Returns the current value. */
  V get();
}
