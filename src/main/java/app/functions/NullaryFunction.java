/*
 * Kotlin function type that takes no arguments and returns R.
 */
package app.functions;

import kotlin.Function;

public interface NullaryFunction<R> extends Function<R> {
	R invoke();
}
