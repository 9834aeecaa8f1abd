package app.tvinput;

import kotlin.coroutines.Continuation;
import common.p_2;

public interface LastWatchedChannelSource {
    /**
     * The delivered LastWatchedChannel may hold null fields; its equals and hashCode accept them.
     */
    Object getLastWatchedChannel(Continuation<? super p_2<LastWatchedChannel>> continuation);
}
