/*
 * A two-way predicate chosen by kind: 0 tests a keyId-to-Session map entry for expiry, and any
 * other kind tests that a CharSequence is non-empty.
 */
package session;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class SessionPredicate implements Predicate {
    public final int kind;

    public SessionPredicate(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // Matches session entries older than their lifetime
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                AesGcmSessionStore.Session session = (AesGcmSessionStore.Session) entry.getValue();
                session.getClass();
                long millis = TimeUnit.SECONDS.toMillis(session.keyInfo.expiresIn);
                // Strictly greater: with expiresIn 300 the limit is 300000 ms, so a session
                // created at 1000000 is kept at 1300000 and removed at 1300001.
                return android.os.SystemClock.elapsedRealtime() - session.createdAt > millis;
            default:
                // Matches non-empty character sequences
                CharSequence sequence = (CharSequence) obj;
                Intrinsics.checkNotNullExpressionValue(sequence, "item");
                return sequence.length() > 0;
        }
    }
}
