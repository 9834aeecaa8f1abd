/*
 * Immutable holder of a single state name, compared, hashed and printed by that name alone.
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public final class DcsV1State {

    public final String stateName;

    public DcsV1State(String stateName) {
        this.stateName = stateName;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof DcsV1State))
            return false;
        var otherState = (DcsV1State) other;
        return Intrinsics.areEqual(stateName, otherState.stateName);

    }

    public int hashCode() {
        // Calls stateName directly, so a null name makes hashCode throw even though equals accepts
        // it.
        return stateName.hashCode();
    }

    public String toString() {
        return "DcsV1(stateName=" + stateName + ')';
    }
}
