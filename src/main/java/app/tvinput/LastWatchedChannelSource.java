package app.tvinput;

import app.coroutines.c;
import common.p_2;

public interface LastWatchedChannelSource {
    /**
     * The delivered LastWatchedChannel may hold null fields; its equals and hashCode accept them.
     */
    Object getLastWatchedChannel(c<? super p_2<LastWatchedChannel>> continuation);
}
