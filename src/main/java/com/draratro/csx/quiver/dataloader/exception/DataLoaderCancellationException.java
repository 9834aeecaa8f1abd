package com.draratro.csx.quiver.dataloader.exception;

/**
 * The exception indicating the load request processing has been cancelled.
 */
public class DataLoaderCancellationException extends DataLoaderCommonException {

    /**
     * Initializes with the cause.
     *
     * @param cause
     *            The cause.
     */
    public DataLoaderCancellationException(Throwable cause) {
        super("Download got cancelled. Check getCause() for details.", cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Module 12, group 0 and code 3 give error ID 120003; the cause holds the details.
        return 3;
    }
}
