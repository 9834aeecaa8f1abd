/*
 * Forwards session progress to the caller's callback. Each onProgress, whatever its progress and
 * size values, calls the callback's onProgress with only the original request, and does nothing
 * when no callback was given.
 */
package app.download;

import common.DataLoadCallback;
import app.dataloader.DownloadCallback;
import app.dataloader.DownloadRequest;
import app.http.ProgressListener;

public final class DownloadListenerAdapter implements ProgressListener {

  public final DownloadRequest request;
  public final DownloadCallback callback;

  public DownloadListenerAdapter(DownloadRequest request, DataLoadCallback callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void onProgress(long progress, long totalSize) {
    DownloadCallback currentCallback = callback;

    if (currentCallback == null) {
      return;
    }
    currentCallback.onProgress(request);
  }
}
