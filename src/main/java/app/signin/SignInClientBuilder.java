/*
 * Builder typed on f3.a_2 and ApiOptions. b casts its options argument, so any other options type
 * fails with ClassCastException.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends s2.a_2.a_3<f3.a_2, ApiOptions> {
    @Override
    public final s2.a_2.e_2 b(Context context, Looper looper, com.google.android.gms.common.internal.b_2 settings, s2.a_2.c options, s2.c.a_2 connectionCallbacks, s2.c.b_2 failedListener) {
        ApiOptions apiOptions = (ApiOptions) options;
        throw null;
    }
}
