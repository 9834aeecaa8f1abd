package com.draratro.csx.quiver.dataloader.exception;

/**
 * The exception indicating the corrupted data has been downloaded.
 * Check the metadata list file.
 */
public class DataLoaderDataCorruptException extends DataLoaderCommonException {

    /**
     * Initializes with the exception causing the data corruption.
     *
     * @param cause
     *            Recommended to be not null.
     */
    public DataLoaderDataCorruptException(Throwable cause) {
        super("Downloaded data has been corrupted."
              + "Check metadata list file. Check getCause() for details.", cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode() {
        // Error ID 120004. LoaderDataCorruptException also uses code 4 but reports 100504.
        return 4;
    }
}
