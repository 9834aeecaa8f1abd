/*
 * Capability answer whose list source reports the key name of every RemoteKeyCapability.RemoteKey
 * constant. Its other answers are fixed: NONE request and privacy types, allowed, required, flag
 * true, and SET as the only command.
 */
package app.capability;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.remotekey.RemoteKeyCapability;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.SetsKt;

public final class RemoteKeyListCapability implements RemoteSource.ListSource, Toggle, SecurityState {
    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }

    /**
     * Runs synchronously and never suspends, so the continuation is ignored and the list is
     * returned directly as the result. Names follow the enum's declaration order, and the list is
     * presized to the number of constants.
     */
    @Override
    public Object fetchList(Continuation continuation) {
        RemoteKeyCapability.RemoteKey[] keys = RemoteKeyCapability.RemoteKey.values();
        Collection collection = new ArrayList<>(keys.length);
        for (RemoteKeyCapability.RemoteKey key : keys) {
            collection.add(key.getKeyName());
        }
        return collection;
    }

    @Override
    public Boolean isAllowed() {
        return true;
    }

    @Override
    public Boolean isRequired() {
        return true;
    }

    @Override
    public Boolean getFlag() {
        return true;
    }

    @Override
    public SecurityRequestType getPrivacyType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public java.util.Set<CommandName> fetch() {
        return SetsKt.setOf(CommandName.SET);
    }
}
