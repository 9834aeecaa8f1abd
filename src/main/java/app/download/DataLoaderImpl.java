/*
 * Wraps one loader group in an initialize/terminate lifecycle. initialize builds a
 * LoaderGroupManager over the group and the application context. terminate cancels its tasks,
 * shuts down the group's executor, closes its HTTP cache and clears the group's fields. A null
 * loaderCore marks the instance as uninitialized or terminated, and download, purgeAll, setConfig
 * and getConfig throw DataLoaderIllegalStateException in that state. A download goes from download
 * to startDownload to createTaskFactory, which finds or creates a cached SessionProvider whose
 * session is wrapped in a DownloadFuture. Every overridden method is synchronized on the instance,
 * so lifecycle changes never interleave with downloads or config calls.
 */
package app.download;

import android.content.Context;

import common.DataLoadCallback;
import app.config.GroupConfig;
import app.dataloader.DataLoader;
import app.dataloader.DownloadRequest;
import app.http.LoaderConfig;
import app.http.LoaderRequest;
import app.http.SessionProvider;
import storage.LoaderStorage;

import com.draratro.csx.quiver.core.common.logging.LogLevel;
import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException;
import com.draratro.csx.quiver.dataloader.exception.DataLoaderIllegalArgumentException;
import com.draratro.csx.quiver.dataloader.exception.DataLoaderIllegalStateException;
import com.draratro.csx.quiver.dataloader.internal.loader.DownloadType;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import loader.DataLoaderTask;
import loader.LoaderGroupManager;
import loader.LoaderTaskFactory;

public final class DataLoaderImpl implements DataLoader {

  /**
   * Kept after terminate, so a later initialize hands the same object to a new manager even though
   * terminate set its fields e, d, c_4, f, g and h to null.
   */
  public final com.google.android.material.datepicker.b_2 group;
  /**
   * Null before the first initialize and after each terminate; every public operation tests it to
   * decide whether the loader is live.
   */
  public LoaderGroupManager loaderCore = null;

  public DataLoaderImpl(com.google.android.material.datepicker.b_2 group) {
    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.enter();
    this.group = group;
  }

  @Override
  public final synchronized boolean terminate() {
    // A second terminate, or one before initialize, returns false without touching the group.
    if (loaderCore == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Repetitive termination attempted for group[%s]. Ignored.", group.a);
      return false;
    } else {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.enter();
    }

    // result starts as the outcome of cancelling the tasks; the executor steps below can only
    // lower it to false, never raise it.
    boolean result = loaderCore.cancelAllTasks();
    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Tried cancelAllTasks. result=%b", result);

    // The cast fails with ClassCastException if h holds anything other than an ExecutorService; a
    // null h skips the shutdown.
    final ExecutorService executorService = (ExecutorService) this.group.h;

    if (executorService != null) {
      try {
        executorService.shutdown();
        // shutdown accepts no new tasks and the wait is capped at 2000 ms; a timeout only makes
        // the result false, and the group is still cleared below.
        if (!executorService.awaitTermination(2000L, TimeUnit.MILLISECONDS)) {
          com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Timed out while waiting for terminate to complete.");
          result = false;
        }
      } catch (InterruptedException e) {
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Thread got interrupted while waiting for terminate to complete.");
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.debug("Thread got interrupted while waiting for terminate to complete. Details: %s", e.toString());
        // awaitTermination clears the interrupt flag when it throws, so it is set again for
        // callers up the stack.
        Thread.currentThread().interrupt();
        result = false;
      }
    } else {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.setLogLevel(LogLevel.VERBOSE);
    }
    // Release the group's resources whether or not the executor terminated in time.
    final com.google.android.material.datepicker.b_2 groupToClear = group;
    // A failed close is only logged, and the fields are cleared anyway, so terminate still
    // finishes.
    if (groupToClear.e instanceof okhttp3.Cache) {
      try {
        ((okhttp3.Cache) groupToClear.e).close();
      } catch (IOException e) {
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Failed to close http cache.");
      }
    }
    // With e null, the next download after a later initialize makes createTaskFactory build a
    // fresh HTTP cache.
    groupToClear.e = null;
    groupToClear.d = null;
    groupToClear.c_4 = null;
    groupToClear.f = null;
    groupToClear.g = null;
    groupToClear.h = null;

    // From here on, download, purgeAll and the config methods throw until initialize is called
    // again.
    loaderCore = null;
    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "DataLoader[%s] terminated.", groupToClear.a);

    return result;
  }

  @Override
  public final synchronized boolean initialize(Context context) {
    // Only the first call after construction or after a terminate proceeds; a repeat returns false
    // rather than throwing.
    if (loaderCore != null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Repetitive initialization attempted for group[%s]. Ignored.", group.a);
      return false;
    }

    // A null context throws, unlike the repeated-initialize case, which only returns false.
    if (context == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "initialize() called with null context.");
      throw new DataLoaderIllegalArgumentException("Context argument is null.");
    }

    // The manager holds the application context instead of the caller's, so it does not keep a
    // shorter-lived context reachable.
    loaderCore =
        new LoaderGroupManager(group, context.getApplicationContext());
    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "DataLoader[%s] initialized.", group.a);
    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d", "DataLoader version (%s), Core version (%s).", "5.1.0-sdp", "5.1.0-sdp");

    return true;
  }

  @Override
  public final synchronized DownloadFuture download(DownloadRequest request, DataLoadCallback callback) {
    if (loaderCore == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "Trying to download on terminated DataLoader[%s].", group.a);
      throw new DataLoaderIllegalStateException();
    }

    return startDownload(request, callback);
  }

  @Override
  public final synchronized boolean purgeAll() {
    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.enter();

    if (loaderCore == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "Trying to purge all on terminated DataLoader[%s].", group.a);
      throw new DataLoaderIllegalStateException();
    }

    // A failed purge is reported only through the false return and a warning, not an exception.
    boolean result = loaderCore.purgeData();

    if (!result) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Failed to purge all data.");
    }

    return result;
  }

  @Override
  public final synchronized void setConfig(LoaderConfigBuilder builder) {
    if (loaderCore == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "Trying to set config on terminated DataLoader[%s].", group.a);
      throw new DataLoaderIllegalStateException();
    }

    // Only the builder's config object is passed on; a rejection by the manager is rethrown as
    // DataLoaderIllegalArgumentException with the internal exception as cause.
    LoaderConfig config = builder.config;

    try {
      loaderCore.setConfig(config);
    } catch (com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "Failed to set configuration.");
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Failed to set configuration. Error: %s", e.getMessage());
      throw new DataLoaderIllegalArgumentException("Failed to set configuration. Check getCause() for details.", e);
    }
  }

  @Override
  public final synchronized LoaderConfigBuilder getConfig() {
    if (loaderCore == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "Trying to get current config on terminated DataLoader[%s].", group.a);
      throw new DataLoaderIllegalStateException();
    }

    // The stored configuration is read through the manager state's c_4 field, cast to
    // LoaderStorage; the returned builder's setters write into this GroupConfig object.
    GroupConfig config = ((LoaderStorage) loaderCore.state.c_4).getConfig();
    return new LoaderConfigBuilder(config);
  }

  /**
   * Not synchronized itself: callers must already hold the lock and have checked that loaderCore
   * is non-null, as download does, because createTaskFactory dereferences loaderCore.
   */
  public final DownloadFuture startDownload(DownloadRequest request, DataLoadCallback callback) {
    // The type appears only in the log line below.
    DownloadType type = DownloadType.DOWNLOAD_DATA;
    try {
      SessionProvider factory = createTaskFactory(request);
      DataLoaderTask session = factory.getSession();
      // Progress reported by the session is forwarded through an adapter bound to this request and
      // callback.
      session.setProgressListener(new DownloadListenerAdapter(request, callback));
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Download started. request=%s type=%s", request, type);
      return new DownloadFuture(session);
    } catch (com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalStateException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Cannot accept download request now.");
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Cannot accept download request now. Error: %s", e.getMessage());
      throw new DataLoaderIllegalStateException(e);
    } catch (com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Invalid argument. ");
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Invalid argument. Error: %s", e.getMessage());
      throw new DataLoaderIllegalArgumentException("Invalid argument. Check getCause() for details.", e);
    } catch (com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderExecutionException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("d", "Download failed.");
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Download failed. Error: %s", e.getMessage());
      throw new DataLoaderExecutionException("Download failed. Check getCause() for details.", e);
    }
  }

  public final SessionProvider createTaskFactory(DownloadRequest request) {
    // The request id is turned into a string to become the task request's identity.
    LoaderRequest taskRequest =
        new LoaderRequest(request.id.toString(), request.parameters, request.options);

    LoaderGroupManager core = loaderCore;
    final URL resourceUrl = request.resourceUrl;
    // This surfaces through startDownload as DataLoaderIllegalArgumentException.
    if (resourceUrl == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("d", "resourceUrl or certificateUrl is null.");
      throw new com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException("resourceUrl or certificateUrl cannot be null.");
    }
    // The factory receives this copy, made through the LoaderRequest copy constructor, rather than
    // taskRequest itself.
    LoaderRequest requestCopy = new LoaderRequest(taskRequest);

    // The HTTP cache of a group is created once, on its first download.
    if (core.state.e == null) {
      // Its directory, maximum size and the group's a field are logged before the cache is stored
      // in state.e, where terminate later closes it.
      okhttp3.Cache httpCache = core.createCache();
      Object[] args = new Object[3];
      args[0] = httpCache.directory().getAbsoluteFile();
      long maxSize;
      maxSize = httpCache.maxSize();
      args[1] = maxSize;
      args[2] = core.state.a;
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.info("d",
          "Http cache initialized in directory[%s] with size[%d] for loader group[%s]. Http cache location or size will remain unaffected from now on.",
          args);
      core.state.e = httpCache;
    }

    // For a request key k1 and a resource URL whose string form is U, the key is k1_U, so the same
    // request against two URLs gets two factories.
    String key = requestCopy.getKey() + "_" + resourceUrl.toString();
    // Lookup and insert run under the lock held by download, so concurrent downloads cannot both
    // create a factory for one key through this path.
    SessionProvider factory = core.loaders.get(key);
    if (factory == null) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Creating a new task factory for loader group[%s] and caching with key[%s].",
          core.state.a, key);
      factory = new LoaderTaskFactory(core.state, requestCopy, resourceUrl);
      core.loaders.put(key, factory);
    }
    return factory;
  }

  @Override
  public final synchronized boolean isTerminated() {
    // Also true before the first initialize, since both states leave loaderCore null.
    return loaderCore == null;
  }
}
