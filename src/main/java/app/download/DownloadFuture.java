package app.download;

import app.http.ContentMetadata;
import app.http.MetadataFuture;

import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException;

import java.io.File;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps a MetadataFuture. Its result is turned into a DownloadResult and its failures into
 * download-specific exceptions.
 */
public final class DownloadFuture implements Future<Object> {

  public final MetadataFuture task;

  /**
   * task is not checked for null. Every method here delegates to it.
   */
  public DownloadFuture(MetadataFuture task) {
    this.task = task;
  }

  /**
   * Attempts to cancel download job. This attempt will fail if
   * the download has already completed, already been cancelled, or could not be cancelled for
   * some other reason.
   */
  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {

    // Returns whatever the task's cancel returns.
    return task.cancel(mayInterruptIfRunning);
  }

  /** Returns true if download operation was successfully cancelled before it completed normally. */
  @Override
  public final boolean isCancelled() {
    return task.isCancelled();
  }

  /** Returns true if download operation completed. Completion may be due to normal termination. */
  @Override
  public final boolean isDone() {
    return task.isDone();
  }

  /**
   * Waits if necessary for the computation to complete, and then retrieves its result.
   *
   * @return the computed result
   * @throws InterruptedException if the current thread was interrupted
   * while waiting
   * @throws ExecutionException if the computation threw an
   * exception
   * @throws CancellationException if the computation was cancelled
   */
  @Override
  public final Object get() throws InterruptedException, ExecutionException {

    ContentMetadata result;
    try {
      result = task.get();
    } catch (CancellationException e) {
      // A fresh exception with a download message replaces the original, which is not attached.
      throw new CancellationException("Download was cancelled.");
    } catch (IllegalStateException e) {
      // An IllegalStateException from the task is reported as a download that has not started. The
      // original is kept as the cause.
      throw new IllegalStateException("Download has not been started.", e);
    } catch (ExecutionException e) {
      // Only this cause type is wrapped in a DataLoaderExecutionException. Any other
      // ExecutionException is rethrown unchanged.
      if (e.getCause() instanceof com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderExecutionException) {
        DataLoaderExecutionException newCause = new DataLoaderExecutionException("Download failed. Check getCause() for details.", e.getCause());
        throw new ExecutionException(e.getMessage(), newCause);
      } else {
        throw e;
      }
    }

    String identifier = result.getIdentifier();
    // An empty identifier means no file was downloaded, so downloadedFile is null. The result and
    // its identifier must not be null.
    File file = identifier.isEmpty() ? null : new File(identifier);
    return new DownloadResult(file, result.getMetadata());
  }

  /**
   * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if available.
   *
   * @param timeout the maximum time to wait
   * @param unit the time unit of the timeout argument
   * @return the computed result
   * @throws InterruptedException if the current thread was interrupted while waiting
   * @throws ExecutionException if the computation threw an exception
   * @throws TimeoutException if the wait timed out
   */
  @Override
  public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {

    ContentMetadata result;
    try {
      // Maps failures the same way as get(). TimeoutException passes through untouched.
      result = task.get(timeout, unit);
    } catch (CancellationException e) {
      throw new CancellationException("Download was cancelled.");
    } catch (IllegalStateException e) {
      throw new IllegalStateException("Download has not been started.", e);
    } catch (ExecutionException e) {
      if (e.getCause() instanceof com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderExecutionException) {
        DataLoaderExecutionException newCause = new DataLoaderExecutionException("Download failed. Check getCause() for details.", e.getCause());
        throw new ExecutionException(e.getMessage(), newCause);
      } else {
        throw e;
      }
    }

    String identifier = result.getIdentifier();
    File file = identifier.isEmpty() ? null : new File(identifier);
    return new DownloadResult(file, result.getMetadata());
  }
}
