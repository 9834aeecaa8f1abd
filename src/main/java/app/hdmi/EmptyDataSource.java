package app.hdmi;

import app.tvcontrol.result.RemoteSource;

import kotlin.collections.EmptySet;

public final class EmptyDataSource implements RemoteSource {
    /**
     * Always returns the shared empty set, whatever the caller expects to fetch.
     */
    @Override
    public final Object fetch() {
        return EmptySet.INSTANCE;
    }
}
