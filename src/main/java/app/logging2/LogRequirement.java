/*
 * Value object for one log request. The constructor fixes five header fields, so only logInfo
 * varies, and equals, hashCode and toString cover all six fields.
 */
package app.logging2;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.text.TraitStringBuilder;

public final class LogRequirement {
    public final String appName;
    public final String appVersion;
    public final Map<String, Object> logInfo;
    public final String logVersion;
    public final String logreqId;
    public final String type;

    /**
     * The map reference is stored as given, so later changes by the caller alter equals, hashCode
     * and what sendConnectionIntent sends.
     */
    public LogRequirement(Map logInfo) {
        this.type = "Choose";
        this.appName = "SeedsIoT";
        this.appVersion = "2.3.7";
        this.logVersion = "1.0";
        this.logreqId = "LOGREQ-886";
        this.logInfo = logInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LogRequirement)) {
            return false;
        }
        LogRequirement logRequirement = (LogRequirement) obj;
        // The header fields are the same for any two instances, so in practice equality comes down
        // to the logInfo maps.
        if (!Intrinsics.areEqual(this.type, logRequirement.type) || !Intrinsics.areEqual(this.appName, logRequirement.appName) || !Intrinsics.areEqual(this.appVersion, logRequirement.appVersion) || !Intrinsics.areEqual(this.logVersion, logRequirement.logVersion) || !Intrinsics.areEqual(this.logreqId, logRequirement.logreqId) || !Intrinsics.areEqual(this.logInfo, logRequirement.logInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the equals fields: the hash of type times 31 seeds a chain of combine calls over
        // appName, appVersion, logVersion and logreqId, and the hash of logInfo is added last.
        return this.logInfo.hashCode() + TraitStringBuilder.combine(this.logreqId, TraitStringBuilder.combine(this.logVersion, TraitStringBuilder.combine(this.appVersion, TraitStringBuilder.combine(this.appName, this.type.hashCode() * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "LogRequirement(type=" + this.type + ", appName=" + this.appName + ", appVersion=" + this.appVersion + ", logVersion=" + this.logVersion + ", logreqId=" + this.logreqId + ", logInfo=" + this.logInfo + ")";
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    /**
     * Returns the stored map itself; ConnectionLogger copies its entries into the event map.
     */
    public final Map<String, Object> getLogInfo() {
        return this.logInfo;
    }

    public final String getLogVersion() {
        return this.logVersion;
    }

    public final String getLogreqId() {
        return this.logreqId;
    }

    public final String getType() {
        return this.type;
    }
}
