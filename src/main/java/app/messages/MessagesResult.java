/*
 * Immutable result for one device after handling messages: a success flag, an optional error type,
 * and an optional Report of changes and states. Fields are stored as given and may be null.
 * equals, hashCode and toString take every field into account, including null ones.
 */
package app.messages;

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;

import kotlin.jvm.internal.Intrinsics;

public final class MessagesResult {
    public final String deviceId;
    public final boolean result;
    public final ErrorType error;
    public final Report reports;

    /**
     * No argument is checked, so any field except the boolean can be null.
     */
    public MessagesResult(String deviceId, boolean result, ErrorType error, Report reports) {
        this.deviceId = deviceId;
        this.result = result;
        this.error = error;
        this.reports = reports;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessagesResult)) {
            return false;
        }
        MessagesResult messagesResult = (MessagesResult) obj;
        // Device id and reports use null-safe equals, and the flag is compared directly. The error
        // type is compared by identity.
        if (!Intrinsics.areEqual(this.deviceId, messagesResult.deviceId) || this.result != messagesResult.result || this.error != messagesResult.error || !Intrinsics.areEqual(this.reports, messagesResult.reports)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int errorHash;
        String deviceId = this.deviceId;
        int reportsHash = 0;
        // Null fields hash to 0. For deviceId null, result true and nothing else set, the value is
        // (0+1)*31 = 31, then 31*31 = 961, plus 0 for reports.
        int deviceIdHash = (deviceId == null ? 0 : deviceId.hashCode()) * 31;
        boolean result = this.result;
        int resultHash = result ? 1 : 0;
        if (result) {
            resultHash = 1;
        }
        int combined = (deviceIdHash + resultHash) * 31;
        ErrorType errorType = this.error;
        if (errorType == null) {
            errorHash = 0;
        } else {
            errorHash = errorType.hashCode();
        }
        int withError = (combined + errorHash) * 31;
        Report report = this.reports;
        if (report != null) {
            reportsHash = report.hashCode();
        }
        return withError + reportsHash;
    }

    public final String toString() {
        StringBuilder b = new StringBuilder("MessagesResult(deviceId=");
        b.append(this.deviceId);
        b.append(", result=");
        b.append(this.result);
        b.append(", error=");
        b.append(this.error);
        b.append(", reports=");
        b.append(this.reports);
        b.append(')');
        return b.toString();
    }
}
