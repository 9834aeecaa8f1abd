/*
 * Value type for the last watched channel: display name, display number and preset number, all
 * three nullable, with equals, hashCode and toString over every field. LastWatchedChannelSource
 * delivers one wrapped in a DataResult.
 */
package app.tvinput;

import kotlin.jvm.internal.Intrinsics;

public final class LastWatchedChannel {
    public final String displayName;
    public final String displayNumber;
    public final String presetNumber;

    /**
     * Values are stored as given; none is checked for null.
     */
    public LastWatchedChannel(String displayName2, String displayNumber2, String presetNumber2) {
        this.displayName = displayName2;
        this.displayNumber = displayNumber2;
        this.presetNumber = presetNumber2;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LastWatchedChannel)) {
            return false;
        }
        LastWatchedChannel lastWatchedChannel = (LastWatchedChannel) object;
        // All three fields must match; Intrinsics.areEqual lets two nulls count as equal.
        if (Intrinsics.areEqual(this.displayName, lastWatchedChannel.displayName) && Intrinsics.areEqual(this.displayNumber, lastWatchedChannel.displayNumber) && Intrinsics.areEqual(this.presetNumber, lastWatchedChannel.presetNumber)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        String str = this.displayName;
        int i2 = 0;
        // Every field has a null branch, so any of them may be null without throwing; e.g. all
        // three null yields 0, and only presetNumber "1" yields 49.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.displayNumber;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.presetNumber;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        return hashCode2 + i2;
    }

    public String toString() {
        return "LastWatchedChannel(displayName=" + this.displayName + ", displayNumber=" + this.displayNumber + ", presetNumber=" + this.presetNumber + ')';
    }
}
