/*
 * Decides whether a stored installation entry needs a new auth token. An entry with no token
 * counts as expired, and a token counts as expired one hour before its computed end.
 */
package app.installations;

import android.text.TextUtils;

import com.google.firebase.installations.local.a_2;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class InstallationTokenValidator {
    public static final long EXPIRATION_BUFFER_SECONDS = TimeUnit.HOURS.toSeconds(1);

    /**
     * Matches exactly 39 characters: a leading A followed by 38 letters, digits, underscores or
     * hyphens.
     */
    public static final Pattern AUTH_TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static InstallationTokenValidator instance;
    public final CoroutineUtils clock;

    public InstallationTokenValidator(CoroutineUtils clock) {
        this.clock = clock;
    }

    // An entry without auth token, or whose token runs out within the buffer, counts as expired.
    public final boolean isExpired(a_2 entry) {
        if (TextUtils.isEmpty(entry.d)) {
            return true;
        }

        // Example: if f plus g is 10,000 and the current time is 7,000 seconds, the buffered time
        // is 10,600, so the entry counts as expired.
        long tokenExpirationTimeSeconds = entry.f + entry.g;
        long currentTimeSecondsWithAddedBuffer =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                        + InstallationTokenValidator.EXPIRATION_BUFFER_SECONDS;

        return tokenExpirationTimeSeconds < currentTimeSecondsWithAddedBuffer;
    }
}
