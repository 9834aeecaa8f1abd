package com.draratro.csx.quiver.dataloader.internal.loader.exception;

import com.draratro.csx.quiver.core.common.exception.CoreRuntimeException;

/**
 * The base exception of the loader.
 */
public abstract class LoaderException extends CoreRuntimeException {
    /**
     * @see CoreRuntimeException#CoreRuntimeException(String, Exception)
     * @param message
     *            See above.
     * @param cause
     *            See above.
     */
    public LoaderException(String message, Exception cause) {
        // The cause must be an Exception, as CoreRuntimeException requires.
        super(message, cause);
    }

    /**
     * @see CoreRuntimeException#CoreRuntimeException(String)
     * @param message
     *            See above.
     */
    public LoaderException(String message) {
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorGroup() {
        // Final group 5 puts every loader exception at 100500 plus its code, for example 100502
        // for LoaderExecutionException.
        return 5;
    }
}
