/*
 * Gives fixed security answers: no request type and no privacy type, with both allowed and
 * required reported as true whatever the caller or capability state.
 */
package app.hdmi;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType;

import app.tvcontrol.result.SecurityState;

/** Security policy for HDMI SSHInfo capability. */
public final class SecurityPolicy implements SecurityState {
    @Override
    public final SecurityRequestType getRequestType() {
        return SecurityRequestType.NONE;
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
    public final SecurityRequestType getPrivacyType() {
        return SecurityRequestType.NONE;
    }
}
