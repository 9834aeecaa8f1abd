package com.draratro.csx.quiver.dataloader.exception;

import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalStateException;

/**
 * The exception indicating a data loader method should not be called now.
 */
public class DataLoaderIllegalStateException extends DataLoaderCommonException {

    /**
     * Initializes with a default message.
     */
    public DataLoaderIllegalStateException() {
        // Used when there is no cause; the other constructor has its own text.
        super("Already terminated. Call initialize() first.");
    }

    /**
     * Initializes with a message taking the cause from
     * {@link com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalStateException}.
     *
     * @param cause
     *            Recommended to be not null.
     */
    public DataLoaderIllegalStateException(LoaderIllegalStateException cause) {
        // Wraps the internal LoaderIllegalStateException, ID 100501, whose message holds the
        // reason.
        super("Cannot accept download request now. Check getCause() for details.", cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 120001.
        return 1;
    }
}
