/*
 * Checks a value and salt pair against a set of stored session randoms, each with a one-hour
 * lifetime constant. validate prunes the set with SessionRandomManagerRemoveExpiredSessionRandoms1
 * and then searches it linearly. Unlike the nonce manager, a matched entry stays in the set, so
 * the same pair keeps validating until pruning removes it.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure;

import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class SessionRandomManager {
    public final LinkedHashSet sessionRandoms = new LinkedHashSet();

    public static final class SessionRandom {
        /**
         * One hour, which is 3600000 ms.
         */
        public static final long LIFETIME_MILLIS = TimeUnit.HOURS.toMillis(1L);
        public static final SecureRandom random = new SecureRandom();
        public final long createdAt;
        public final byte[] salt;
        public final String value;

        public SessionRandom(String value, byte[] salt, long createdAt) {
            this.value = value;
            this.salt = salt;
            this.createdAt = createdAt;
        }
    }

    public final Object validate(byte[] salt, String value) {
        LinkedHashSet sessionRandoms = this.sessionRandoms;
        CollectionsKt.removeAll(sessionRandoms, SessionRandomManagerRemoveExpiredSessionRandoms1.INSTANCE);
        Iterator it = sessionRandoms.iterator();
        Object next;
        // Linear scan: next ends as the first match, or null once the iterator is exhausted.
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            SessionRandom sessionRandom = (SessionRandom) next;
            // The value is compared with a null-tolerant equals and the salt by array content,
            // since byte[] equals would compare references.
            if (Intrinsics.areEqual(sessionRandom.value, value) && Arrays.equals(sessionRandom.salt, salt)) {
                break;
            }
        }
        // A miss returns a failure value carrying a Throwable instead of throwing, so callers must
        // inspect the result.
        if (next == null) {
            Timber.d("sessionRandom is not found");
            return ResultKt.createFailure(new Throwable("sessionRandom is not found"));
        }
        return kotlin.Unit.INSTANCE;
    }
}
