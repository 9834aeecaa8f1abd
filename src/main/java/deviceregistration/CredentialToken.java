/*
 * A sealed hierarchy of credential tokens whose only permitted subtype is FcmToken, a non-null
 * string with value equality.
 */
package deviceregistration;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Being sealed, only the classes in the permits list can extend it, so code that checks its
 * subtypes meets FcmToken alone.
 */
public abstract sealed class CredentialToken permits CredentialToken.FcmToken {

    public static final class FcmToken extends CredentialToken {
        public final String token;

        /**
         * A null token fails here through checkNotNullParameter. Because token is never null
         * afterwards, hashCode calls it without a check.
         */
        public FcmToken(@NotNull final String token) {
            Intrinsics.checkNotNullParameter(token, "token");
            this.token = token;
        }

        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CredentialToken.FcmToken)) {
                return false;
            } else if (!Intrinsics.areEqual(this.token, ((CredentialToken.FcmToken)other).token)) {
                return false;
            } else {
                return true;
            }
        }

        public final int hashCode() {
            return this.token.hashCode();
        }

        @NotNull
        public final String toString() {
            final StringBuilder builder = new StringBuilder("FcmToken(");
            builder.append("token=");
            return CoroutineUtils.finish(builder, this.token, ")");
        }
    }
}
