package app.reflect;

import app.reflect.a_2;

/**
 * A function which returns a result of type {@code R}.
 */
public interface ResultFunction<R> extends a_2<R>, kotlin.Function<R> {}
