package app.dataloader;

import android.content.Context;

import app.download.DownloadFuture;
import app.download.LoaderConfigBuilder;

import common.DataLoadCallback;

/**
 * One loader group: initialized before use, then downloads requests on its own threads until
 * terminated.
 */
public interface DataLoader {

    boolean initialize(Context context);

    boolean terminate();

    boolean isTerminated();

    DownloadFuture download(DownloadRequest request, DataLoadCallback callback);

    boolean purgeAll();

    void setConfig(LoaderConfigBuilder builder);

    LoaderConfigBuilder getConfig();
}
