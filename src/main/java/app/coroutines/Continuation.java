/*
 * Callback that receives a coroutine's outcome together with the context it runs in.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
