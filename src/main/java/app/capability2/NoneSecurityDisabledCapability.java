/*
 * Describes a capability with NONE as both request and privacy type that adds no commands through
 * fetch. It is allowed, but isRequired and getFlag both return false, which sets it apart from
 * NoneSecurityCapability, where isRequired returns true.
 */
package app.capability2;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import kotlin.collections.EmptySet;

public final class NoneSecurityDisabledCapability implements RemoteSource, Toggle, SecurityState {

    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public Boolean isAllowed() {
        return true;
    }

    @Override
    public Boolean isRequired() {
        return false;
    }

    @Override
    public Boolean getFlag() {
        return false;
    }

    @Override
    public SecurityRequestType getPrivacyType() {
        return SecurityRequestType.NONE;
    }

    @Override
    public java.util.Set<com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName> fetch() {
        return EmptySet.INSTANCE;
    }
}
