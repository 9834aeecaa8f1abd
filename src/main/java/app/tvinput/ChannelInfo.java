/*
 * Value type for a channel's name, number and long content id, with equals, hashCode and toString
 * over all three fields.
 */
package app.tvinput;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelInfo {
    public final String channelName;
    public final String channelNumber;
    public final long contentId;

    public ChannelInfo(String channelName, String channelNumber, long contentId) {
        this.contentId = contentId;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ChannelInfo)) {
            return false;
        }
        ChannelInfo channelInfo = (ChannelInfo) object;
        // The primitive contentId is checked before the two strings; all three must match.
        if (this.contentId == channelInfo.contentId && Intrinsics.areEqual(this.channelName, channelInfo.channelName) && Intrinsics.areEqual(this.channelNumber, channelInfo.channelNumber)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds contentId, channelName and channelNumber with multiplier 31; Long.hashCode(5) is
        // 5, so contentId 5 contributes 5 * 961 before the strings. Both strings are called
        // directly and must be non-null.
        return (((Long.hashCode(this.contentId) * 31) + this.channelName.hashCode()) * 31) + this.channelNumber.hashCode();
    }

    public String toString() {
        return "ChannelInfo(contentId=" + this.contentId + ", channelName=" + this.channelName + ", channelNumber=" + this.channelNumber + ')';
    }
}
