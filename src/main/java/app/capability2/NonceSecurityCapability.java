/*
 * Describes a capability whose request and privacy types are both NONCE and that adds no commands.
 * It is allowed and flagged but not required.
 */
package app.capability2;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.SecurityState;
import app.tvcontrol.result.Toggle;

import kotlin.collections.EmptySet;

public final class NonceSecurityCapability implements RemoteSource, Toggle, SecurityState {
    @Override
    public SecurityRequestType getRequestType() {
        return SecurityRequestType.NONCE;
    }

    @Override
    public java.util.Set<com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName> fetch() {
        // Returns Kotlin's shared empty-set singleton instead of a new set, so no commands come
        // from this capability.
        return EmptySet.INSTANCE;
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
        return true;
    }

    @Override
    public SecurityRequestType getPrivacyType() {
        return SecurityRequestType.NONCE;
    }
}
