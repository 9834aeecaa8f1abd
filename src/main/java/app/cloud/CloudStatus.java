/*
 * Immutable value pairing the status information for auth and for iot, in the shape of a Kotlin
 * data class. Both fields are checked non-null at construction, and equality, hash and text all
 * derive from the two fields in order.
 */
package app.cloud;

import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.StatusInformation;

public final class CloudStatus {
    public final StatusInformation auth;
    public final StatusInformation iot;

    public CloudStatus(StatusInformation auth, StatusInformation iot) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(auth, "auth");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iot, "iot");
        this.auth = auth;
        this.iot = iot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CloudStatus)) {
            return false;
        }
        CloudStatus status = (CloudStatus) other;
        StatusInformation otherAuth = status.auth;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.auth, otherAuth)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(iot, status.iot)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × auth hash + iot hash, so swapping the two values normally changes the
        // result. For example, hashes 2 and 5 give 67.
        int hash = auth.hashCode() * 31;
        return iot.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "CloudStatus(auth=" + auth + ", iot=" + iot + ")";
    }
}
