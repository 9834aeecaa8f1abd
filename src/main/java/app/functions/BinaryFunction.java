/*
 * Kotlin function type that takes two arguments and returns R through invoke2.
 */
package app.functions;

import kotlin.Function;

public interface BinaryFunction<P1, P2, R>
        extends Function<R> {
    R invoke2(P1 p1, P2 p2);
}
