/*
 * Immutable value holding the outcome of a command for one capability: whether it succeeded, an
 * optional error type, and an optional list of reported capability states. Equality, hashing and
 * text form cover all four fields, and a null error type or null states list counts as an ordinary
 * value.
 */
package app.messages;

import app.statereport.CapabilityState;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CommandResponse {
    public final CapabilityName capabilityName;
    public final boolean success;
    public final ErrorType errorType;
    public final List<CapabilityState> states;

    // Bit 4 of mask leaves errorType null, bit 8 leaves states null
    public CommandResponse(CapabilityName capabilityName, boolean success, ErrorType errorType, ArrayList list, int mask) {
        this(capabilityName, success, (mask & 4) != 0 ? null : errorType, (mask & 8) != 0 ? null : list);
    }

    /**
     * Stores the list as given, without copying, and checks no argument for null.
     */
    public CommandResponse(CapabilityName capabilityName, boolean success, ErrorType errorType, List<CapabilityState> list) {
        this.capabilityName = capabilityName;
        this.success = success;
        this.errorType = errorType;
        this.states = list;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommandResponse)) {
            return false;
        }
        CommandResponse commandResponse = (CommandResponse) other;
        // Capability name and error type are compared by identity, and states by null-safe equals.
        // Two responses with equal but distinct state lists therefore still match.
        if (!(this.capabilityName == commandResponse.capabilityName && this.success == commandResponse.success && this.errorType == commandResponse.errorType && Intrinsics.areEqual(this.states, commandResponse.states))) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        CapabilityName capabilityName = this.capabilityName;
        int statesHash = 0;
        // Each field is folded in with multiplier 31, and a null field contributes 0. With only
        // success set to true, the result is (0+1)*31 = 31, then 31*31 = 961, plus 0 for states.
        int hashCode = (capabilityName == null ? 0 : capabilityName.hashCode()) * 31;
        boolean success = this.success;
        if (success) {
            success = true;
        }
        int successHash = (hashCode + (success ? 1 : 0)) * 31;
        ErrorType errorType = this.errorType;
        int errorTypeHash = (successHash + (errorType == null ? 0 : errorType.hashCode())) * 31;
        List<CapabilityState> list = this.states;
        if (list != null) {
            statesHash = list.hashCode();
        }
        return errorTypeHash + statesHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CommandResponse(capabilityName=");
        sb.append(this.capabilityName);
        sb.append(", success=");
        sb.append(this.success);
        sb.append(", errorType=");
        sb.append(this.errorType);
        sb.append(", states=");
        sb.append(this.states);
        sb.append(')');
        return sb.toString();
    }
}
