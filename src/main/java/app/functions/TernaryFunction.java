/*
 * Kotlin function type that takes three arguments and returns R.
 */
package app.functions;

import kotlin.Function;

public interface TernaryFunction<P1, P2, P3, R>
        extends Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
