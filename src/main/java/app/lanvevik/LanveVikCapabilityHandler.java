/*
 * Answers capability queries for LanveVik with fixed values. It is a toggle whose list is every
 * LanveVik value, it is allowed and required, it reports a false flag, it lists only the SET
 * command, and it asks for no security request of either kind. Only fetchList reads anything, and
 * what it reads is the enum's values. Every other answer is a constant.
 */
package app.lanvevik;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.lanvevik.LanveVikCapability;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import kotlin.collections.SetsKt;

public final class LanveVikCapabilityHandler implements Toggle, RemoteSource.ListSource, SecurityState {
    /**
     * Builds the list without suspending and returns it directly, so the continuation is never
     * used.
     */
    @Override
    public final Object fetchList(Continuation continuation) {
        // One entry per LanveVik constant, in declaration order. The list is presized to that
        // count, so it never grows while filling.
        LanveVikCapability.LanveVik[] lanveVikArrValues = LanveVikCapability.LanveVik.values();
        ArrayList arrayList = new ArrayList(lanveVikArrValues.length);
        for (LanveVikCapability.LanveVik lanveVik : lanveVikArrValues) {
            arrayList.add(lanveVik.getValue());
        }
        return arrayList;
    }

    @Override
    public final Boolean isAllowed() {
        return Boolean.TRUE;
    }

    @Override
    public final Boolean isRequired() {
        return Boolean.TRUE;
    }

    @Override
    public final Boolean getFlag() {
        return Boolean.FALSE;
    }

    @Override
    public final java.util.Set<CommandName> fetch() {
        // A one-element set, so SET is the only command reported.
        return SetsKt.setOf(CommandName.SET);
    }

    @Override
    public final SecurityRequestType getPrivacyType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public final SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }
}
