/*
 * Kotlin suspend-function shape: resumes the continuation with a DataResult holding a
 * LastWatchedChannel.
 */
package app.tvinput;

import kotlin.coroutines.Continuation;
import common.DataResult;

public interface LastWatchedChannelSource {
    Object getLastWatchedChannel(Continuation<? super DataResult<LastWatchedChannel>> continuation);
}
