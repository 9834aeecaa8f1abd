/*
 * RemoteSource whose fetch always yields Kotlin's shared empty set, so it offers no command names.
 */
package app.hdmi;

import app.tvcontrol.result.RemoteSource;

import kotlin.collections.EmptySet;

public final class EmptyDataSource implements RemoteSource {
    @Override
    public final java.util.Set<com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName> fetch() {
        return EmptySet.INSTANCE;
    }
}
