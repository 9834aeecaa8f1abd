/*
 * Describes a command that accepts only POST and reports a false flag. Its security answers are
 * fixed: no request type or privacy type (both NONE), allowed is true and required is true, so
 * they never depend on state or input.
 */
package command;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

import kotlin.collections.SetsKt;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

public final class PostCommandInfo implements RemoteSource, Toggle, SecurityState {
    @Override
    public java.util.Set<CommandName> fetch() {
        return SetsKt.setOf(CommandName.POST);
    }

    @Override
    public Boolean getFlag() {
        return Boolean.FALSE;
    }

    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public SecurityRequestType getPrivacyType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public Boolean isAllowed() {
        return Boolean.TRUE;
    }

    @Override
    public Boolean isRequired() {
        return Boolean.TRUE;
    }
}
