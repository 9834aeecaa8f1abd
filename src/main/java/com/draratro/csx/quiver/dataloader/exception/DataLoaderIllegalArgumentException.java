package com.draratro.csx.quiver.dataloader.exception;

import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException;

/**
 * The exception indicating a parameter of a data loader method call is wrong.
 */
public class DataLoaderIllegalArgumentException extends DataLoaderCommonException {

    /**
     * @see DataLoaderCommonException#DataLoaderCommonException(String)
     * @param message see above.
     */
    public DataLoaderIllegalArgumentException(String message) {
        super(message);
    }

    /**
     * @see DataLoaderCommonException#DataLoaderCommonException(String, Throwable)
     * @param message see above.
     * @param cause see above.
     */
    public DataLoaderIllegalArgumentException(String message, LoaderIllegalArgumentException cause) {
        // Only a LoaderIllegalArgumentException is accepted as cause, linking this 120000 error to
        // the internal 100500 one.
        super(message, cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Code 0 gives error ID 120000.
        return 0;
    }
}
