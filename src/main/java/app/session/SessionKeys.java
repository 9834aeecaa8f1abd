/*
 * Value holding the keys issued for one device session: a key id, a session key, an HMAC key and
 * an expiry amount. Only deviceId is required, and the other fields may be null. Equality and
 * hashing cover all five fields.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

import app.text.TraitStringBuilder;

public final class SessionKeys {
    public final String deviceId;
    public final String hmacKey;
    public final String keyId;
    public final String sessionKey;
    public final long expiresIn;

    public SessionKeys(String deviceId, String keyId, String sessionKey, String hmacKey, long expiresIn) {
        // deviceId must be non-null, and hashCode relies on this to call deviceId.hashCode()
        // directly.
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.keyId = keyId;
        this.sessionKey = sessionKey;
        this.hmacKey = hmacKey;
        this.expiresIn = expiresIn;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionKeys)) {
            return false;
        }
        SessionKeys sessionKeys = (SessionKeys) other;
        // The strings are compared null-safely and expiresIn by value.
        if (!(Intrinsics.areEqual(this.deviceId, sessionKeys.deviceId) && Intrinsics.areEqual(this.keyId, sessionKeys.keyId) && Intrinsics.areEqual(this.sessionKey, sessionKeys.sessionKey) && Intrinsics.areEqual(this.hmacKey, sessionKeys.hmacKey) && this.expiresIn == sessionKeys.expiresIn)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.deviceId.hashCode() * 31;
        // Each nullable string is folded into the running hash with multiplier 31 by
        // TraitStringBuilder.combine, in the order keyId, sessionKey, hmacKey. Reordering these
        // calls changes the hash.
        int keyIdHash = TraitStringBuilder.combine(this.keyId, hashCode, 31);
        int sessionKeyHash = TraitStringBuilder.combine(this.sessionKey, keyIdHash, 31);
        int hmacKeyHash = TraitStringBuilder.combine(this.hmacKey, sessionKeyHash, 31);
        // Long.hashCode XORs the high and low 32 bits, so an expiresIn of 3600 contributes 3600.
        return Long.hashCode(this.expiresIn) + hmacKeyHash;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("SessionKeys(deviceId=");
        b.append(this.deviceId);
        b.append(", keyId=");
        b.append(this.keyId);
        b.append(", sessionKey=");
        b.append(this.sessionKey);
        b.append(", hmacKey=");
        b.append(this.hmacKey);
        b.append(", expiresIn=");
        b.append(this.expiresIn);
        b.append(')');
        return b.toString();
    }
}
