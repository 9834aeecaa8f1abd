/*
 * Describes a capability that contributes exactly one command, POST, with NONE as both request and
 * privacy type. It is allowed, required and flagged, so it matches DPadSetCapability on every
 * getter except the command set, and it implements no list source.
 */
package app.capability2;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import kotlin.collections.SetsKt;

public final class PostCommandCapability implements RemoteSource, Toggle, SecurityState {
    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public java.util.Set<CommandName> fetch() {
        return SetsKt.setOf(CommandName.POST);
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
}
