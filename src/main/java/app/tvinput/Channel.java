/*
 * Value type holding one display name, with equals, hashCode and toString over that field.
 */
package app.tvinput;

import kotlin.jvm.internal.Intrinsics;

public final class Channel {
    public final String displayName;

    public Channel(String displayName) {
        this.displayName = displayName;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Channel)) {
            return false;
        }
        return Intrinsics.areEqual(this.displayName, ((Channel) object).displayName);
    }

    public int hashCode() {
        // displayName must be non-null here: hashCode calls it directly with no null branch,
        // although equals tolerates null.
        return this.displayName.hashCode();
    }

    public String toString() {
        return "Channel(displayName=" + this.displayName + ')';
    }
}
