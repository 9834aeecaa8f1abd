/*
 * Capability answer that implements SecurityState, Toggle and RemoteSource with fixed values: NONE
 * for both request and privacy type, not allowed, not required, flag true, and SET as the only
 * command. Every call returns the same result, and the instance holds no state.
 */
package app.capability;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import kotlin.collections.SetsKt;

public final class ReadOnlyCapability implements SecurityState, Toggle, RemoteSource {
    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public Boolean isAllowed() {
        return false;
    }

    @Override
    public Boolean isRequired() {
        return false;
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
