package app.retry;

import app.installations.InstallationTokenValidator;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class RetryBackoff {

  public static final long DEFAULT_WAIT_MILLIS = TimeUnit.HOURS.toMillis(24);
  public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

  public final InstallationTokenValidator backend;

  public int failureCount;
  public long nextRequestTime;

  /**
   * Both singletons are created lazily and shared by every instance. The factory must exist first
   * because the validator is built from it.
   */
  public RetryBackoff() {
    if (CoroutineUtils.instance == null) {
      // Reading the pattern loads the validator class before the factory is created.
      Pattern format = InstallationTokenValidator.FORMAT;
      CoroutineUtils.instance = new CoroutineUtils();
    }
    CoroutineUtils factory = CoroutineUtils.instance;
    if (InstallationTokenValidator.instance == null) {
      InstallationTokenValidator.instance = new InstallationTokenValidator(factory);
    }
    backend = InstallationTokenValidator.instance;
  }

  /**
   * Update the failure count and calculate the next request time.
   *
   * @param responseCode the responseCode to handle
   */
  public final void handleResponseCode(int responseCode) {
    synchronized (this) {
      // 2xx, 401 and 404 reset the failure count and leave nextRequestTime as it was.
      if ((responseCode >= 200 && responseCode < 300)
          || responseCode == 401 /* Unauthorized */
          || responseCode == 404 /* Not Found */) {
        synchronized (this) {
          failureCount = 0;
        }
        return;
      }

      ++failureCount;

      long backoffDurationMillis;
      synchronized (this) {
        if (responseCode == 429 /* Too Many Requests */
            || (responseCode >= 500 && responseCode < 600 /* Server errors */)) {
          // Exponential backoff with random delay in milliseconds
          backoffDurationMillis = (long) Math.min(
              Math.pow(2, failureCount) + (long) (Math.random() * 1000.0),
              MAX_BACKOFF_MILLIS);
        } else {
          // Any other failing code waits a fixed 24 hours, whatever the failure count.
          backoffDurationMillis = DEFAULT_WAIT_MILLIS;
        }
      }

      long currentTime = System.currentTimeMillis();
      nextRequestTime = currentTime + backoffDurationMillis;
    }

  }

}
