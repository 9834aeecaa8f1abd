/*
 * Bundles a capability name, type and props into a value object whose equality and hash follow all
 * three fields, any of which may be null.
 */
package deviceregistration;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType;

import kotlin.jvm.internal.Intrinsics;

import model.CapabilityProps;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Capability {
    public final CapabilityName name;
    public final CapabilityType type;
    public final CapabilityProps props;

    public Capability(@Nullable final CapabilityName name, @Nullable final CapabilityType type, @Nullable final CapabilityProps props) {
        this.name = name;
        this.type = type;
        this.props = props;
    }

    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Capability)) {
            return false;
        } else {
            final Capability otherCapa = (Capability) other;
            // name and type are compared by identity with != rather than equals, while props goes
            // through Intrinsics.areEqual. Two distinct name or type objects therefore count as
            // different even when their contents match.
            if (this.name != otherCapa.name) {
                return false;
            } else if (this.type != otherCapa.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.props, otherCapa.props)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        int nameHash;
        if (this.name == null) {
            nameHash = 0;
        } else {
            nameHash = this.name.hashCode();
        }
        int typeHash;
        if (this.type == null) {
            typeHash = 0;
        } else {
            typeHash = this.type.hashCode();
        }
        int propsHash = this.props == null ? 0 : this.props.hashCode();
        // Example: name hash 5, type hash 7 and null props give (5*31+7)*31+0 = 5022.
        return (nameHash * 31 + typeHash) * 31 + propsHash;
    }

    @NotNull
    public final String toString() {
        // Null fields appear as the text null through string concatenation.
        return "Capability(name=" + this.name + ", type=" + this.type + ", props=" + this.props + ")";
    }
}
