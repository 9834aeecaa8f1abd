package com.draratro.csx.quiver.dataloader.internal.loader.exception;

/**
 * The exception indicating a loader job is cancelled.
 */
public class LoaderCancelledException extends LoaderException {

    /**
     * @see LoaderException#LoaderException(String)
     * @param message
     *            See above.
     */
    public LoaderCancelledException(String message) {
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Module 10, group 5 and code 3 give error ID 100503.
        return 3;
    }
}
