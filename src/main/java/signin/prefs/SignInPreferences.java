/*
 * Process-wide holder of the sign-in shared preferences file, created lazily under a static lock.
 */
package signin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences
{
    public final SharedPreferences prefs;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPreferences instance;
    public final ReentrantLock lock = new ReentrantLock();
    
    public SignInPreferences(final Context context) {
        // Mode 0 is the private mode, so only this app can read the file.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }
    
    public static SignInPreferences getInstance(final Context context) {
        // A null context throws here, before the lock is taken.
        Preconditions.checkNotNull(context);
        SignInPreferences.instanceLock.lock();
        try {
            if (SignInPreferences.instance == null) {
                // The application context is stored rather than the caller's, and later calls
                // ignore their context argument entirely.
                SignInPreferences.instance = new SignInPreferences(context.getApplicationContext());
            }
            return SignInPreferences.instance;
        }
        finally {
            SignInPreferences.instanceLock.unlock();
        }
    }
}
