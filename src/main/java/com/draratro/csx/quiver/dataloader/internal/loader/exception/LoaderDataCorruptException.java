package com.draratro.csx.quiver.dataloader.internal.loader.exception;

/**
 * This exception indicates that a downloaded file is corrupted.
 */
public class LoaderDataCorruptException extends LoaderException {

    /**
     * Initializes with a hint about this error.
     *
     * @param message
     *            Hint.
     */
    public LoaderDataCorruptException(String message) {
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 100504, from module 10, group 5 and code 4.
        return 4;
    }
}
