/*
 * Copies an input stream in chunks of at most 8192 bytes into a message digest and, when given, an
 * output file, and returns the running byte count. Before each chunk is used, the task's state is
 * checked so that a cancelled task stops the copy. A progress listener can be told about each
 * chunk. IO and digest errors become LoaderExecutionException.
 */
package loader;

import com.draratro.csx.quiver.core.common.logging.DataLoaderLog;

import app.http.ProgressListener;

import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderCancelledException;
import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderExecutionException;
import com.draratro.csx.quiver.dataloader.internal.loader.internal.TaskState;

import app.download.DownloadListenerAdapter;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;


public final class ChecksumStreamCopier {
    public final DataLoaderTask taskHandle;

    public ChecksumStreamCopier(DataLoaderTask taskHandle) {
        this.taskHandle = taskHandle;
    }

    /**
     * A null argument is ignored, and an IOException from close is logged at verbose level and
     * swallowed, so this never throws IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DataLoaderLog.verbose("Ignoring error while closing data stream. Details: %s", e.toString());
            }
        }
    }

    /**
     * The count starts from totalRead so a caller can carry it across several copies, and the
     * result is totalRead plus the bytes read here. Neither stream is closed here, and the digest
     * is only updated, so the caller calls digest() and closes both streams.
     */
    public final long copyAndDigest(MessageDigest messageDigest, InputStream dataInputStream, FileOutputStream dataOutputStream, long totalRead, long totalSize, ProgressListener downloadListenerAdapter) {
        byte[] buffer = new byte[8192];
        do {
            try {
                int read = dataInputStream.read(buffer);

                if (read != -1) {

                    TaskState state;

                    state = this.taskHandle.getState();

                    // The state is checked after a read returns data but before it is hashed or
                    // written, so the chunk read just before cancellation is dropped.
                    if (state == TaskState.CANCELLED) {
                        DataLoaderLog.warn("j", "Task got cancelled while reading file/network stream.");
                        throw new LoaderCancelledException("Task got cancelled.");
                    }

                    // Example: totalRead 16384 and a full read of 8192 give newTotal 24576.
                    long newTotal = totalRead + read;
                    if (downloadListenerAdapter != null) {
                        // Without a known size the progress is reported against the bytes read so far
                        long progressTotal = newTotal;
                        // A totalSize of zero or less counts as unknown, and the warning is then
                        // logged for every chunk. Example: newTotal 24576 with totalSize 0 reports
                        // onProgress(24576, 24576).
                        if (totalSize > 0) {
                            progressTotal = totalSize;
                        } else {
                            DataLoaderLog.warn("j", "Total size of the download is unknown. Progress updates will always be 100%.");
                        }

                        downloadListenerAdapter.onProgress(newTotal, progressTotal);
                    }
                    // Only the first read bytes of the buffer are used, because a short read
                    // leaves stale bytes after them.
                    messageDigest.update(buffer, 0, read);
                    if (dataOutputStream != null) {
                        dataOutputStream.write(buffer, 0, read);
                    }

                    // The total advances only after the digest and the write both succeed.
                    totalRead = newTotal;

                } else {
                    // At end of stream the total is returned, so an empty stream returns the
                    // starting totalRead unchanged.
                    return totalRead;
                }
            } catch (IOException e) {
                DataLoaderLog.warn("j", "Error occurred while file/network stream IO.");
                DataLoaderLog.verbose("Error occurred while file/network stream IO. Details: %s", e.toString());

                // The method declares no checked exceptions, so IO failures leave it only as this
                // wrapped exception.
                throw new LoaderExecutionException("Data stream IO error. Check getCause() for details.", e);
            } catch (IllegalArgumentException e) {
                DataLoaderLog.warn("j", "Error occurred while calculating message digest.");
                DataLoaderLog.debug("Error occurred while calculating message digest: %s", e.toString());
                throw new LoaderExecutionException("Unexpected error. Check getCause() for details.", e);
            }
        } while(true);
    }
}
