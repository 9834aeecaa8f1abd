package com.draratro.csx.quiver.dataloader.internal.loader.exception;

/**
 * The exception indicating an error happened during task execution.
 */
public class LoaderExecutionException extends LoaderException {

    /**
     * See {@link LoaderException#LoaderException(String, Exception)}
     *
     * @param message
     *            See above.
     * @param cause See above.
     */
    public LoaderExecutionException(String message, Exception cause) {
        super(message, cause);
    }

    /**
     * @see LoaderException#LoaderException(String)
     * @param message See above.
     */
    public LoaderExecutionException(String message) {
        // The only Loader subclass here that offers both a cause and a cause-free constructor.
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 100502.
        return 2;
    }
}
