/*
 * Pairs a capability name with its value and gives the pair value semantics through equals,
 * hashCode and toString.
 */
package app.statereport;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class to hold a capability's state and its value.
 */
public final class CapabilityState {
    public final CapabilityName name;
    public final Object value;

    public CapabilityState(CapabilityName name, Object value) {
        // Only value is checked; name may be null, which hashCode maps to 0.
        Intrinsics.checkNotNullParameter(value, "value");
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CapabilityState)) {
            return false;
        }
        CapabilityState capabilityState = (CapabilityState) obj;
        // Names are compared by reference, values with a null-tolerant equality.
        if (this.name != capabilityState.name) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, capabilityState.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        CapabilityName capabilityName = this.name;
        // Example: hash = value.hashCode() + 31 * name.hashCode(); with a null name it is just
        // value.hashCode().
        return this.value.hashCode() + ((capabilityName == null ? 0 : capabilityName.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "State(name=" + this.name + ", value=" + this.value + ")";
    }
}
