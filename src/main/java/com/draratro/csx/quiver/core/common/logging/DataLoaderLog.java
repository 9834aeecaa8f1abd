package com.draratro.csx.quiver.core.common.logging;

import timber.log.Timber;

/**
 * The DataLoader library's log calls (a tag, a message or a format with its arguments), passed on
 * to Timber.
 */
public class DataLoaderLog {

    /** Marks entry into a method; logs nothing. */
    public static void enter() {
    }

    /** Sets the library's log level; Timber's trees decide what is shown. */
    public static void setLogLevel(LogLevel level) {
    }

    public static void verbose(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void info(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void info(String tag, String format, Object... args) {
        Timber.tag(tag).i(format, args);
    }

    public static void warn(String tag, String message) {
        Timber.tag(tag).w(message);
    }

    public static void warn(String tag, String format, Object... args) {
        Timber.tag(tag).w(format, args);
    }

    public static void error(String tag, String message) {
        Timber.tag(tag).e(message);
    }

    public static void error(String tag, String format, Object... args) {
        Timber.tag(tag).e(format, args);
    }
}
