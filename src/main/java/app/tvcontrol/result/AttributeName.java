/*
 * Value type with no fields read: every AttributeName equals every other, hashes to 0 and prints
 * one fixed string.
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public final class AttributeName {

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AttributeName)) {
            return false;
        } else {
            // Both checks compare null with null, so this branch always yields true for any
            // AttributeName.
            return Intrinsics.areEqual((Object) null, (Object) null) ? Intrinsics.areEqual((Object) null, (Object) null) : false;
        }
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "Attribute(traitName=null, attributeName=null)";
    }
}
