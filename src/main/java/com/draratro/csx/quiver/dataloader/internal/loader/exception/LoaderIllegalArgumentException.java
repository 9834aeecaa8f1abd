package com.draratro.csx.quiver.dataloader.internal.loader.exception;

/**
 * The exception indicating one of the arguments found in a method call is wrong.
 */
public class LoaderIllegalArgumentException extends LoaderException {

    /**
     * @see LoaderException#LoaderException(String)
     * @param message
     *            See above.
     */
    public LoaderIllegalArgumentException(String message) {
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 100500; DataLoaderIllegalArgumentException takes this type as its cause.
        return 0;
    }
}
