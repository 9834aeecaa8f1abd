/*
 * Sets up and manages per-group resources kept on a shared b_2 state object. The constructor fills
 * its d, c_4, f, g and h fields, and the other methods read them back by cast, so it must run
 * first. setConfig replaces the stored group config. cancelAllTasks cancels and then waits for
 * tasks tracked by the TaskRegistry in state.f. purgeData clears the HTTP cache, temporary files,
 * cached certificates and the download directory. Throughout, state.a serves as the group name.
 */
package loader;

import android.content.Context;

import app.executor.ThreadPoolConfig;
import app.http.LoaderConfig;
import app.http.MetadataFuture;
import app.http.SessionProvider;

import com.google.android.material.datepicker.b_2;
import com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException;
import kotlin.io.FilesKt;

import config.CertificateStore;
import config.CertificateStoreBase;
import app.config.GroupConfig;

import files.FileUtil;

import requests.RequestQueue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import storage.LoaderStorage;

public final class LoaderGroupManager {
    public final Context context;
    public final HashMap<String, SessionProvider> loaders = new HashMap<>();
    public final b_2 state;

    public LoaderGroupManager(b_2 state, Context context) {
        this.state = state;
        this.context = context;
        // The types stored here must match the casts used later: LoaderStorage in c_4,
        // TaskRegistry in f and CertificateStore in g.
        state.d = new RequestQueue(13, 0);
        state.c_4 = new LoaderStorage(context, (String) state.a);
        state.f = new TaskRegistry(state.b);
        state.g = new CertificateStore(context, (String) state.a);
        // Idle threads above the core size are dropped after one second. Because the
        // LinkedBlockingQueue is unbounded, tasks beyond the core thread count wait in the queue.
        state.h = new ThreadPoolExecutor(ThreadPoolConfig.CORE_POOL_SIZE, ThreadPoolConfig.MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    /**
     * Synchronized on the manager, so concurrent updates are applied one at a time. Throws
     * LoaderIllegalArgumentException for null, or for a config whose groupName differs from
     * state.a.
     */
    public final synchronized void setConfig(LoaderConfig loaderConfig) {
        if (loaderConfig == null) {
            com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "setConfig() called with null config.");
            throw new LoaderIllegalArgumentException("Cannot update with null configuration.");
        } else if (!((GroupConfig) loaderConfig).groupName.equals((String) this.state.a)) {
            com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "setConfig() actual group name(%s) != expected group name(%s).", ((GroupConfig) loaderConfig).groupName, (String) this.state.a);
            throw new LoaderIllegalArgumentException("Config object doesn't belong to this loader group. Call currentConfig() to get the current config object for this loader group.");
        } else {
            LoaderStorage repo = (LoaderStorage) this.state.c_4;
            synchronized (repo) {
                // Stores a new GroupConfig built from the argument rather than the caller's
                // object, and assigns it while holding the storage object's lock.
                repo.config = new GroupConfig((GroupConfig) loaderConfig);
            }
        }
    }

    /**
     * Cancels pending and running tasks under the registry lock. Then, outside that lock, it
     * blocks on each task that was running until the task finishes. Returns true only if this call
     * did the waiting and was not interrupted. A call made while another caller is already waiting
     * logs a warning and returns false without waiting.
     */
    public final boolean cancelAllTasks() {
        boolean waitForTasks = false;
        // Cancellation results are collected but do not decide the returned value.
        boolean allCancelled = true;
        HashMap runningTasks = null;
        TaskRegistry taskRegistry = (TaskRegistry) this.state.f;
        synchronized (taskRegistry.lock) {
            // Iterates a copy of the map's keys, so the registry maps can change while tasks are
            // being cancelled.
            Iterator iterator = new HashMap(taskRegistry.pendingTasks).keySet().iterator();
            while (iterator.hasNext()) {
                MetadataFuture task = (MetadataFuture) iterator.next();
                boolean cancelled = task.cancel(true);
                if (!cancelled) {
                    allCancelled = false;
                }
            }
            Iterator iterator2 = new HashMap(taskRegistry.runningTasks).keySet().iterator();
            while (iterator2.hasNext()) {
                MetadataFuture task2 = (MetadataFuture) iterator2.next();
                boolean cancelled2 = task2.cancel(true);
                if (!cancelled2) {
                    allCancelled = false;
                }
            }
            // The waitingForCompletion flag lets only one caller wait at a time.
            if (taskRegistry.waitingForCompletion) {
                com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("k", "Already waiting for previous tasks to complete.");
            } else {
                taskRegistry.waitingForCompletion = true;
                // The running tasks are copied while the lock is held, and the waits below use
                // this copy so the lock is not held while blocking.
                runningTasks = new HashMap(taskRegistry.runningTasks);
                waitForTasks = true;
            }
        }
        boolean success = false;
        if (waitForTasks) {
            com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("k", "Waiting for all background running tasks to finish.");
            success = true;
            Iterator iterator3 = runningTasks.keySet().iterator();
            while (iterator3.hasNext()) {
                MetadataFuture task3 = (MetadataFuture) iterator3.next();
                try {
                    // A cancelled task makes get throw CancellationException. That counts as a
                    // normal finish here, as does a task that failed with ExecutionException.
                    task3.get();
                } catch (InterruptedException e1) {
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("k", "Task got interrupted while waiting for completion.");
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Task got interrupted while waiting for completion. Details: %s", e1.toString());
                    // Restores the interrupt status and skips the remaining tasks, so the call
                    // returns false.
                    Thread.currentThread().interrupt();
                    success = false;
                    break;
                } catch (ExecutionException e2) {
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("k", "Task completed with error while waiting for completion.");
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Task completed with error while waiting for completion. Details: %s", e2.toString());
                } catch (CancellationException e) {
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Task got cancelled successfully. Details: %s", e.toString());
                }
            }
            // The waiting flag is cleared whether or not waiting was interrupted.
            synchronized (taskRegistry.lock) {
                taskRegistry.waitingForCompletion = false;
            }
        }
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "Cancelled all background running tasks for loader group[%s] ? %b.", (String) this.state.a, Boolean.valueOf(success));
        return success;
    }

    /**
     * The path is <cacheDir>/com.draratro.csx.quiver.core.loader/<group>. For group "g" that gives
     * <cacheDir>/com.draratro.csx.quiver.core.loader/g.
     */
    public final okhttp3.Cache createCache() {
        String groupName = (String) this.state.a;
        File cacheLocation = new File(new StringBuilder().append(this.context.getCacheDir().getAbsolutePath()).append(File.separator).append("com.draratro.csx.quiver.core.loader").append(File.separator).append(groupName).toString());
        // The cache size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        return new okhttp3.Cache(cacheLocation, 10L * 1024 * 1024);
    }

    /**
     * Clears four kinds of group data in order: the HTTP cache, temporary download data, cached
     * certificates, and the group's download directory. Every step runs even if an earlier one
     * fails, and the result is true only if all four succeed. Running tasks do not stop the purge;
     * their count is only logged as a warning.
     */
    public final boolean purgeData() {
        int taskSize;
        TaskRegistry taskRegistry = (TaskRegistry) this.state.f;
        synchronized (taskRegistry.lock) {
            taskSize = taskRegistry.runningTasks.size();
        }
        if (taskSize > 0) {
            Object[] args = new Object[1];
            TaskRegistry taskRegistry2 = (TaskRegistry) this.state.f;
            synchronized (taskRegistry2.lock) {
                taskSize = taskRegistry2.runningTasks.size();
            }
            args[0] = Integer.valueOf(taskSize);
            com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Purging data when tasks are running. Running tasks count: %d.", args);
        }
        boolean closeAfterPurge = false;
        boolean purgeSuccess = true;
        okhttp3.Cache cache = (okhttp3.Cache) this.state.e;
        // With no cache in state.e, a temporary cache on the same directory is created for the
        // eviction and closed in the finally block. An existing cache is left open.
        if (cache == null) {
            closeAfterPurge = true;
            cache = createCache();
        }
        try {
            cache.evictAll();
        } catch (IOException e) {
            // An eviction failure only makes the result false; the remaining purge steps still
            // run, and a failure on close is only logged.
            purgeSuccess = false;
            com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Failed to delete all cache data.");
            com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Failed to delete all cache data. Error: %s", e.toString());
        } finally {
            if (closeAfterPurge) {
                try {
                    cache.close();
                } catch (IOException e2) {
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Cache error while closing: %s", e2.toString());
                }
            }
        }
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "Purged cached data for the group[%s] ? %b", (String) this.state.a, Boolean.valueOf(purgeSuccess));
        String tempDownloadDirPath = ((LoaderStorage) this.state.c_4).getConfig().downloadDirPath;
        // Recursively deletes the File that FileUtil.DirectoryDeleter.delete builds from the
        // configured download path and the group name.
        boolean tempDataDeleted = FilesKt.deleteRecursively(FileUtil.DirectoryDeleter.delete(new File(tempDownloadDirPath), (String) this.state.a));
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "Purged temporary data for the group[%s] ? %b.", (String) this.state.a, Boolean.valueOf(tempDataDeleted));
        CertificateStore certificateStore = (CertificateStore) (CertificateStoreBase) this.state.g;
        boolean cachedCertificatesPurged = false;
        // Holds the certificate store's lock so the purge does not interleave with other code that
        // locks the store. The storage key is derived from the store's group name.
        synchronized (certificateStore) {
            cachedCertificatesPurged = certificateStore.storage.purge(CertificateStore.storageKey(certificateStore.groupName));
        }
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "Purged cached certificates for the group[%s] ? %b.", (String) this.state.a, Boolean.valueOf(cachedCertificatesPurged));
        boolean all = purgeSuccess && tempDataDeleted && cachedCertificatesPurged;
        String downloadDirPath = ((LoaderStorage) this.state.c_4).getConfig().downloadDirPath;
        // The group's download directory is downloadDirPath/<group name>; for path /d and group g,
        // that is /d/g.
        boolean downloadDirDeleted = FilesKt.deleteRecursively(new File(downloadDirPath, (String) this.state.a));
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "Purged download directory for the group[%s] ? %b", (String) this.state.a, Boolean.valueOf(downloadDirDeleted));
        return all && downloadDirDeleted;
    }
}
