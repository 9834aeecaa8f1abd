/*
 * Describes a capability that exposes the D-pad commands under a SET command and asks for no
 * security. fetchList builds the list of command names from the DPad values, fetch reports only
 * SET, and every Boolean getter returns true.
 */
package app.capability2;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.dpad.DPadCapability;

import kotlin.coroutines.Continuation;
import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.SetsKt;

public final class DPadSetCapability implements Toggle, SecurityState, RemoteSource.ListSource {
    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }

    /**
     * Ignores the continuation and returns a new list at once, holding one command name per DPad
     * constant in enum declaration order. Its size equals the number of constants.
     */
    @Override
    public Object fetchList(Continuation continuation) {
        DPadCapability.DPad[] values = DPadCapability.DPad.values();
        Collection collection = new ArrayList<>(values.length);

        for (DPadCapability.DPad next : values) {
            collection.add(next.getCommandName());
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
