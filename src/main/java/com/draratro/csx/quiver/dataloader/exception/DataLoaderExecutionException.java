package com.draratro.csx.quiver.dataloader.exception;

/**
 * Notifies an error that happened inside the module when executing a task.
 */
public class DataLoaderExecutionException extends DataLoaderCommonException {

    /**
     * Initializes with a message and a cause.
     *
     * @param message
     *            The message or hint about avoiding this error.
     * @param cause
     *            The cause of the error.
     */
    public DataLoaderExecutionException(String message, Throwable cause) {
        // The cause may be any Throwable.
        super(message, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 120002, the counterpart of LoaderExecutionException's 100502.
        return 2;
    }
}
