/*
 * Extends s2.a_2.e_2 with a call delivering a zae response and a completion notice.
 */
package app.signin;

import com.google.android.gms.signin.internal.zae;

public interface SignInCallbacks extends s2.a_2.e_2 {
    void deliverResult(zae response);

    void notifyDone();
}
