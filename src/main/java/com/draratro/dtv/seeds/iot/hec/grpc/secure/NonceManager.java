package com.draratro.dtv.seeds.iot.hec.grpc.secure;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import eb.d_2;

import fb.k_2;

import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

public final class NonceManager {
    public final LinkedHashSet nonces = new LinkedHashSet();

    public static final class Nonce {
        /**
         * One minute, that is 60,000 ms.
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

    /**
     * A missing nonce gives a logged failure value rather than an exception.
     */
    public final Object consume(byte[] nonceBytes, String nonceId) {
        LinkedHashSet nonces = this.nonces;
        k_2.o1(nonces, NonceManager$removeExpiredNonces$1.e);
        // Runs after the expiry pass above; keep that order.
        if (k_2.o1(nonces, new NonceManager$consume$isConsumed$1(nonceBytes, nonceId))) {
            return d_2.a;
        }
        ue.a_2.a.a("nonce is not found");
        return CoroutineUtils.createFailure(new Throwable("nonce is not found"));
    }
}
