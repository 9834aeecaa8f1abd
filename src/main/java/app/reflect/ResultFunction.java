package app.reflect;

import kotlin.reflect.KCallable;

/**
 * A function which returns a result of type {@code R}.
 */
public interface ResultFunction<R> extends KCallable<R>, kotlin.Function<R> {}
