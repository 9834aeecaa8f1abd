/*
 * Fixed answers for both provider interfaces: the flag is always true, and fetch always returns
 * the shared empty set instance.
 */
package app.defaults;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.Toggle;

import kotlin.collections.EmptySet;

public final class ConstantProvider implements Toggle, RemoteSource {

    @Override
    public final Boolean getFlag() {
        return Boolean.TRUE;
    }

    @Override
    public final java.util.Set<com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName> fetch() {
        return EmptySet.INSTANCE;
    }
}
