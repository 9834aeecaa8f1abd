package app.http;

/**
 * Told how many bytes of a download have arrived, out of how many.
 */
public interface ProgressListener {

    void onProgress(long progress, long totalSize);
}
