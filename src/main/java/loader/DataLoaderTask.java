/*
 * Runs one content download as a Future: the FutureTask field executes load on the executor once
 * setProgressListener queues it, and its done hook calls finish, which drops the task from the
 * TaskRegistry and reports the outcome. load fetches the distribution listing and picks an entry.
 * downloadFile streams that entry's file into a temporary file while computing a SHA-256 digest,
 * then moves it into place, and load removes the sibling files. state and listener are written on
 * the caller's thread and read on the worker thread, so both are volatile. TaskRegistry.lock
 * guards the registry maps that load and finish update.
 */
package loader;

import app.config.GroupConfig;
import app.download.DownloadListenerAdapter;
import app.download.DownloadResult;
import app.http.ContentMetadata;
import app.http.LoaderRequest;
import app.http.MetadataFuture;
import app.http.ProgressListener;

import com.draratro.csx.quiver.dataloader.exception.DataLoaderCancellationException;
import com.draratro.csx.quiver.dataloader.exception.DataLoaderCommonException;
import com.draratro.csx.quiver.dataloader.exception.DataLoaderDataCorruptException;
import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException;
import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderCancelledException;
import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderDataCorruptException;
import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderExecutionException;
import com.draratro.csx.quiver.dataloader.internal.loader.internal.TaskState;
import com.draratro.csx.quiver.dataloader.internal.loader.internal.util.UpdatedTimeComparator;
import com.google.android.material.datepicker.b_2;

import files.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.LoaderStorage;

/**
 * Loads the content a request names from the distribution server, on the group's executor.
 *
 * The server lists a distribution at {url}/{key}/ as a JSON array of entries, each with a "name",
 * an "updated" time and optionally a "url" (relative to the list) and a "sha256" of the file. The
 * newest entry's file is downloaded (once per name) to {downloadDir}/{group}/{key}/{name}, and the
 * older files of that distribution are removed. The result names that file, with its entry as
 * metadata; a DownloadListenerAdapter set as the listener hears progress and then the outcome.
 */
public abstract class DataLoaderTask implements MetadataFuture {
    public final b_2 group;
    public final LoaderRequest config;
    /**
     * Base of the listing URL; load appends the request key and a trailing slash, adding a slash
     * first when the base lacks one.
     */
    public final URL url;
    /**
     * setProgressListener writes it on the caller's thread while load and finish read it on other
     * threads; each reads it once into a local, so one call works with one listener.
     */
    private volatile ProgressListener listener;
    /**
     * Moves from READY to QUEUED, RUNNING and DONE; cancellation is not stored here but read from
     * the future in getState.
     */
    private volatile TaskState state = TaskState.READY;
    /**
     * Wrapping load in a FutureTask makes it run at most once, and done fires on success, failure
     * and cancellation alike, so finish runs once per completed future.
     */
    private final FutureTask<ContentMetadata> future = new FutureTask<ContentMetadata>(this::load) {
        @Override
        protected void done() {
            finish();
        }
    };

    public DataLoaderTask(b_2 group, LoaderRequest config, URL url) {
        this.group = group;
        this.config = config;
        this.url = url;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A future cancelled before the executor starts it never runs load, yet done still calls
        // finish, which reports a cancellation.
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public ContentMetadata get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public ContentMetadata get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public TaskState getState() {
        // Cancellation wins: a running load that is cancelled may still set DONE, but this reports
        // CANCELLED.
        return isCancelled() ? TaskState.CANCELLED : state;
    }

    /** Sets the listener and queues the task on the group's executor. */
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
        // Only the first call queues the task; later calls just swap the listener, which load and
        // finish pick up if they have not read it yet.
        if (state == TaskState.READY) {
            state = TaskState.QUEUED;
            ((ExecutorService) group.h).execute(future);
        }
    }

    /**
     * Runs on the executor thread. It moves the task from pending to running, tells an adapter's
     * callback it started, and lists the distribution. It downloads the chosen file unless it is
     * already there, deletes the other files in its directory, and returns the file's absolute
     * path with its entry as metadata.
     */
    private ContentMetadata load() {
        TaskRegistry registry = (TaskRegistry) group.f;
        synchronized (registry.lock) {
            // A task that was never registered has no pending tag, so it runs under the request's
            // own tag.
            String tag = registry.pendingTasks.remove(this);
            registry.runningTasks.put(this, tag == null ? config.getTag() : tag);
        }
        state = TaskState.RUNNING;
        ProgressListener currentListener = listener;
        if (currentListener instanceof DownloadListenerAdapter) {
            DownloadListenerAdapter adapter = (DownloadListenerAdapter) currentListener;
            if (adapter.callback != null) {
                adapter.callback.onStart(adapter.request);
            }
        }
        GroupConfig groupConfig = ((LoaderStorage) group.c_4).getConfig();
        // A new client is built on each run, each given the Cache held by group.e.
        OkHttpClient client = new OkHttpClient.Builder().cache((Cache) group.e).build();
        String userAgent = groupConfig.appName + "/" + groupConfig.appVersion + " DataLoader/5.1.0-sdp";
        try {
            String base = url.toString();
            URL listUrl = new URL(base + (base.endsWith("/") ? "" : "/") + config.getKey() + "/");
            JSONObject entry;
            // try-with-resources closes the response even when the status check, the JSON parse or
            // the empty check throws.
            try (Response response = client.newCall(new Request.Builder().url(listUrl).header("User-Agent", userAgent).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new LoaderExecutionException("Listing " + listUrl + " failed with HTTP " + response.code() + ".");
                }
                // A body that is not a JSON array, or an element that is not an object, throws
                // JSONException, which the outer catch turns into LoaderExecutionException.
                JSONArray list = new JSONArray(response.body().string());
                ArrayList<JSONObject> entries = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    entries.add(list.getJSONObject(i));
                }
                if (entries.isEmpty()) {
                    throw new LoaderExecutionException("No content is distributed for " + config.getKey() + ".");
                }
                // Only the first entry after sorting by UpdatedTimeComparator is used; the rest
                // are ignored.
                Collections.sort(entries, new UpdatedTimeComparator());
                entry = entries.get(0);
            }
            // getName keeps only the last path segment, so an entry named sub/pp.json is stored as
            // pp.json directly in dir.
            String name = new File(entry.getString("name")).getName();
            File dir = new File(groupConfig.downloadDirPath, group.a + File.separator + config.getKey());
            File target = new File(dir, name);
            // An existing file of that name is reused without a checksum check, so a repeated run
            // costs only the listing request.
            if (!target.isFile()) {
                // The entry's url, or else its name, is resolved against the listing URL; a
                // missing sha256 becomes an empty string, which downloadFile treats as no check.
                downloadFile(client, userAgent, new URL(listUrl, entry.optString("url", name)), entry.optString("sha256", ""),
                        FileUtil.DirectoryDeleter.delete(new File(groupConfig.downloadDirPath), (String) group.a), target);
            }
            // Every other entry in dir is deleted, leaving only the chosen file; listFiles returns
            // null when dir does not exist, and File.delete returns false without throwing on a
            // non-empty subdirectory.
            File[] others = dir.listFiles();
            if (others != null) {
                for (File other : others) {
                    if (!other.getName().equals(name)) {
                        other.delete();
                    }
                }
            }
            final String identifier = target.getAbsolutePath();
            final JSONObject metadata = entry;
            state = TaskState.DONE;
            return new ContentMetadata() {
                @Override
                public String getIdentifier() {
                    return identifier;
                }

                @Override
                public JSONObject getMetadata() {
                    return metadata;
                }
            };
        } catch (IOException | JSONException e) {
            // Checked failures become LoaderExecutionException, keeping the cause.
            // LoaderExecutionException itself and other unchecked exceptions pass through the next
            // catch unchanged. Both paths set DONE, and the future holds the exception for get and
            // finish.
            state = TaskState.DONE;
            throw new LoaderExecutionException("Download failed. Check getCause() for details.", e);
        } catch (RuntimeException e) {
            state = TaskState.DONE;
            throw e;
        }
    }

    /**
     * Streams fileUrl into tempDir under the name {key}_{name} while feeding the bytes to the
     * digest and the listener. It checks the digest when an expected value is given, then renames
     * the file to target, so target only appears once every step has passed.
     */
    private void downloadFile(OkHttpClient client, String userAgent, URL fileUrl, String sha256, File tempDir, File target) throws IOException {
        if (!tempDir.isDirectory() && !tempDir.mkdirs()) {
            throw new IOException("Cannot create " + tempDir + ".");
        }
        File temp = new File(tempDir, config.getKey() + "_" + target.getName());
        MessageDigest digest;
        try {
            // Every Java platform must provide SHA-256, so this catch is not expected to run.
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new LoaderExecutionException("SHA-256 is not available.", e);
        }
        try (Response response = client.newCall(new Request.Builder().url(fileUrl).header("User-Agent", userAgent).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new LoaderExecutionException("Downloading " + fileUrl + " failed with HTTP " + response.code() + ".");
            }
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                // contentLength is -1 when the response carries no length, and
                // ChecksumStreamCopier receives it as is.
                new ChecksumStreamCopier(this).copyAndDigest(digest, in, out, 0, response.body().contentLength(), listener);
            } finally {
                // Both streams are closed in finally, so they close even when the copy throws.
                ChecksumStreamCopier.closeQuietly(out);
                ChecksumStreamCopier.closeQuietly(in);
            }
        }
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, for example 0x0f gives 0f, so a full digest
        // is 64 characters.
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        // The comparison ignores case, so an uppercase sha256 in the listing still matches; an
        // empty one skips the check.
        if (!sha256.isEmpty() && !sha256.equalsIgnoreCase(hex.toString())) {
            temp.delete();
            throw new LoaderDataCorruptException("Checksum of " + fileUrl + " does not match.");
        }
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir + ".");
        }
        // File.renameTo reports failure by returning false rather than throwing, so the temporary
        // file is removed and an IOException raised here.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Cannot move the download to " + target + ".");
        }
    }

    /** Leaves the registry and tells the adapter's callback how the task ended. */
    private void finish() {
        // Runs from FutureTask.done on whichever thread completed or cancelled the future. The
        // task is removed from both maps because a task cancelled before starting is still
        // pending.
        TaskRegistry registry = (TaskRegistry) group.f;
        synchronized (registry.lock) {
            registry.pendingTasks.remove(this);
            registry.runningTasks.remove(this);
        }
        ProgressListener currentListener = listener;
        // Only a DownloadListenerAdapter with a callback hears the outcome; any other listener
        // gets nothing here.
        if (!(currentListener instanceof DownloadListenerAdapter)) {
            return;
        }
        DownloadListenerAdapter adapter = (DownloadListenerAdapter) currentListener;
        if (adapter.callback == null) {
            return;
        }
        DataLoaderCommonException error;
        try {
            // The future is already done, so get returns or throws at once instead of blocking.
            ContentMetadata result = get();
            // Success is delivered through onError with a null error and a DownloadResult built
            // from the identifier path and the metadata.
            adapter.callback.onError(adapter.request, null,
                    new DownloadResult(new File(result.getIdentifier()), result.getMetadata()));
            return;
        } catch (CancellationException e) {
            // get on a cancelled future throws CancellationException, which is reported as a
            // cancellation.
            error = new DataLoaderCancellationException(new LoaderCancelledException("Task got cancelled."));
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so it is set again.
            Thread.currentThread().interrupt();
            error = new DataLoaderCancellationException(e);
        } catch (ExecutionException e) {
            // The cause is what load threw. A checksum mismatch (LoaderDataCorruptException)
            // becomes DataLoaderDataCorruptException, and anything other than a cancellation
            // becomes DataLoaderExecutionException.
            Throwable cause = e.getCause();
            if (cause instanceof LoaderCancelledException) {
                error = new DataLoaderCancellationException(cause);
            } else if (cause instanceof LoaderDataCorruptException) {
                error = new DataLoaderDataCorruptException(cause);
            } else {
                error = new DataLoaderExecutionException("Download failed. Check getCause() for details.", cause);
            }
        }
        // Failures reach the callback with the mapped error and no result.
        adapter.callback.onError(adapter.request, error, null);
    }
}
