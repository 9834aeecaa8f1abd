package com.draratro.csx.quiver.dataloader.exception;

/**
 * The exception indicating a common problem such as illegal argument.
 */
public abstract class DataLoaderCommonException extends DataLoaderException {

    /**
     * Initializes with the message.
     *
     * @param message
     *            The message noticed to the developer.
     */
    public DataLoaderCommonException(String message) {
        super(message);
    }

    /**
     * Initializes with the message and the cause.
     *
     * @param message
     *            The message noticed to the developer.
     * @param cause The cause of this exception.
     */
    public DataLoaderCommonException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorGroup() {
        // Final group 0 and module 12 put every subclass at 120000 plus its error code, 120000 to
        // 120004 here.
        return 0;
    }
}
