package com.draratro.csx.quiver.dataloader.exception;

import com.draratro.csx.quiver.core.common.exception.BaseRuntimeException;

/**
 * The base class of {@link java.lang.RuntimeException} thrown by the data loader module.
 */
public abstract class DataLoaderException extends BaseRuntimeException {

    /**
     * Initializes with the message.
     *
     * @param message
     *            The message noticed to the developer.
     */
    public DataLoaderException(String message) {
        super(message);
    }

    /**
     * Initializes with an error message and its cause.
     *
     * @param message
     *            error message
     * @param cause
     *            exception
     */
    public DataLoaderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * {@inheritDoc}
     * Returning 12 for this.
     */
    @Override
    public final int getModuleId() {
        // Final, so all data loader exceptions report module 12, while the internal Loader
        // exceptions report 10 through CoreRuntimeException.
        return 12;
    }
}
