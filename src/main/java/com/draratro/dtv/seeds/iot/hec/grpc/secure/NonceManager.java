/*
 * Keeps nonces in an insertion-ordered set and lets each one be used once. consume first prunes
 * the set with NonceManagerRemoveExpiredNonces1 and then removes any entry matching the given
 * bytes and id. On success it returns Unit; otherwise it returns a failure value holding a "nonce
 * is not found" Throwable instead of throwing.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class NonceManager {
    public final LinkedHashSet nonces = new LinkedHashSet();

    public static final class Nonce {
        /**
         * One minute, which is 60000 ms.
         */
        public static final long LIFETIME_MILLIS = TimeUnit.MINUTES.toMillis(1L);
        public static final SecureRandom random = new SecureRandom();
        public final long createdAt;
        public final byte[] salt;
        public final String value;

        public Nonce(String value, byte[] salt, long createdAt) {
            this.value = value;
            this.salt = salt;
            this.createdAt = createdAt;
        }
    }

    public final Object consume(byte[] nonceBytes, String nonceId) {
        LinkedHashSet nonces = this.nonces;
        // Pruning runs before matching, so any entry removed here can no longer be consumed.
        CollectionsKt.removeAll(nonces, NonceManagerRemoveExpiredNonces1.INSTANCE);
        // removeAll is true only if at least one entry matched and was removed, so a second
        // consume with the same values fails.
        if (CollectionsKt.removeAll(nonces, new NonceManagerConsumeIsConsumed1(nonceBytes, nonceId))) {
            return Unit.INSTANCE;
        }
        Timber.d("nonce is not found");
        return ResultKt.createFailure(new Throwable("nonce is not found"));
    }
}
