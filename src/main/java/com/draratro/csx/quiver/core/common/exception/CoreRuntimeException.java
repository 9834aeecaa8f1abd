package com.draratro.csx.quiver.core.common.exception;

/**
 * The base class of {@link java.lang.RuntimeException} extended by this core module.
 */
public abstract class CoreRuntimeException extends BaseRuntimeException {

    /**
     * @param detailMessage
     *            The message describing the exceptional situation.
     */
    public CoreRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param message
     *            The message describing the exceptional situation.
     * @param cause
     *            One that caused this exception.
     */
    public CoreRuntimeException(String message, Exception cause) {
        // Unlike the base class, the cause here must be an Exception, not any Throwable.
        super(message, cause);
    }

    /**
     * For this module, always returns 10.
     *
     * @return The module ID in a fixed value of 10.
     */
    @Override
    public final int getModuleId() {
        // Final, so every ID below this class starts with 10, for example 1005xx for
        // LoaderException.
        return 10;
    }
}
