/*
 * Wraps an optional FcmToken credential with value equality. The no-argument constructor yields an
 * instance with no token.
 */
package deviceregistration;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Credentials {
    public final CredentialToken.FcmToken fcmTokenCredential;

    public Credentials(@Nullable final CredentialToken.FcmToken fcmTokenCredential) {
        this.fcmTokenCredential = fcmTokenCredential;
    }

    public Credentials() {
        // The cast selects the one-argument constructor and stores null as the credential.
        this((CredentialToken.FcmToken)null);
    }

    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Credentials)) {
            return false;
        } else if (!Intrinsics.areEqual(this.fcmTokenCredential, ((Credentials)other).fcmTokenCredential)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * No token hashes to 0. Otherwise the result equals the token's hash, which is its string's
     * hash.
     */
    public final int hashCode() {
        int hash;
        if (this.fcmTokenCredential == null) {
            hash = 0;
        } else {
            hash = this.fcmTokenCredential.hashCode();
        }
        return hash;
    }

    @NotNull
    public final String toString() {
        return "Credentials(fcmTokenCredential=" + this.fcmTokenCredential + ")";
    }
}
