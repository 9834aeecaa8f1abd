package logging

import timber.log.Timber

/**
 * The app's logger. Every call goes to the trees planted in Timber; a message may carry format
 * arguments, and a throwable is logged with its stack trace.
 */
object Logger {
    /** The logger itself, under the names callers reach it by. */
    @JvmField val tree: Logger = this
    @JvmField val forest: Logger = this
    @JvmField val logger: Logger = this
    @JvmField val Companion: Logger = this
    val log: Logger get() = this
    val logTree: Logger get() = this
    val instance: Logger get() = this
    val shared: Logger get() = this
    val Default: Logger get() = this
    val INSTANCE: Logger get() = this

    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    fun v(message: String?, vararg args: Any?) = Timber.v(message, *args)
    fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)

    fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)
    fun logMessage(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
    fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
    fun warning(message: String?, vararg args: Any?) = Timber.w(message, *args)

    fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
    fun e(t: Throwable?) = Timber.e(t)
    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
    fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    fun error(t: Throwable?) = Timber.e(t)
    fun exception(t: Throwable?) = Timber.e(t)
    fun logException(t: Throwable?) = Timber.e(t)
    fun logThrowable(t: Throwable?) = Timber.e(t)
    fun dumpException(t: Throwable?) = Timber.e(t)
    fun logError(t: Throwable?) = Timber.e(t)

    /** Decides by priority which log calls are let through. */
    abstract class Filter {
        abstract fun isLevelAllowed(level: Int): Boolean
    }
}
