package android.support.v4.media;

import com.draratro.csx.quiver.core.common.logging.LogLevel;

import timber.log.Timber;

/**
 * The DataLoader library's log calls (a tag, a message or a format with its arguments), passed on
 * to Timber.
 */
public class a_2 {

    /** Marks entry into a method; logs nothing. */
    public static void q() {
    }

    /** Sets the library's log level; Timber's trees decide what is shown. */
    public static void D(LogLevel level) {
    }

    public static void r(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void O(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void A(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void B(String tag, String format, Object... args) {
        Timber.tag(tag).i(format, args);
    }

    public static void P(String tag, String message) {
        Timber.tag(tag).w(message);
    }

    public static void Q(String tag, String format, Object... args) {
        Timber.tag(tag).w(format, args);
    }

    public static void u(String tag, String message) {
        Timber.tag(tag).e(message);
    }

    public static void x(String tag, String format, Object... args) {
        Timber.tag(tag).e(format, args);
    }
}
