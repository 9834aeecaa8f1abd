package com.draratro.csx.quiver.dataloader.internal.loader.exception;

/**
 * The exception indicating an inappropriate method call.
 */
public class LoaderIllegalStateException extends LoaderException {

    /**
     * @see LoaderException#LoaderException(String)
     * @param message
     *            See above.
     */
    public LoaderIllegalStateException(String message) {
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 100501; DataLoaderIllegalStateException takes this type as its cause.
        return 1;
    }
}
