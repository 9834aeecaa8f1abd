/*
 * Kotlin function type that takes one argument and returns R.
 */
package app.functions;

import kotlin.Function;

public interface UnaryFunction<P1, R> extends Function<R> {

	R invoke(P1 p1);
}
