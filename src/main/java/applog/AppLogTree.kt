package applog

import android.util.Log
import timber.log.Timber

/** The app's log tree: writes every log call to android.util.Log. */
class AppLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Timber has already appended the throwable's stack trace to the message.
        Log.println(priority, tag ?: TAG, message)
    }

    private companion object {
        const val TAG = "SeedsIot"
    }
}
