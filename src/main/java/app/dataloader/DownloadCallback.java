package app.dataloader;

import app.download.DownloadResult;

import com.draratro.csx.quiver.dataloader.exception.DataLoaderCommonException;

/**
 * Told when a download starts, as it progresses, and once when it ends: with a result, or with
 * the exception that stopped it.
 */
public interface DownloadCallback {

    void onStart(DownloadRequest request);

    default void onProgress(DownloadRequest request) {
    }

    void onError(DownloadRequest request, DataLoaderCommonException exception, DownloadResult result);
}
