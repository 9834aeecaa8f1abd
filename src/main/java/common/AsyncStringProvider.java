/*
 * Six string lookups in coroutine continuation-passing form; each takes the continuation that
 * receives its string, and the interface sets no order among them.
 */
package common;

import kotlin.coroutines.Continuation;

public interface AsyncStringProvider {
    Object provideFifth(Continuation<? super String> continuation);

    Object provideFirst(Continuation<? super String> continuation);

    Object provideFourth(Continuation<? super String> continuation);

    Object provideSecond(Continuation<? super String> continuation);

    Object provideSixth(Continuation<? super String> continuation);

    Object provideThird(Continuation<? super String> continuation);
}
