package com.draratro.csx.quiver.dataloader.internal.loader;

/**
 * Download Type.
 */
public enum DownloadType {
    /** Downloading data */
    DOWNLOAD_DATA,
    /** Downloading metadata */
    DOWNLOAD_METADATA,
}
