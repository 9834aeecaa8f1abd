package app.di2;

import javax.inject.Provider;

/**
 * Provider that calls its delegate only once and caches the result, using double-checked locking.
 * Wrapping an existing {@code ScopedSingletonProvider} returns it unchanged.
 */
public final class ScopedSingletonProvider<T> implements Provider<T> {
  /**
   * This sentinel marks "not computed yet", so a null returned by the delegate can still be
   * cached.
   */
  public static final Object UNINITIALIZED = new Object();
  /** Delegate used to produce the instance; cleared once the instance is cached. */
  public volatile Provider<T> delegate;
  /** Cached instance, or {@code UNINITIALIZED} until the delegate has been called. */
  public volatile Object instance = UNINITIALIZED;

  public ScopedSingletonProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
    // Wrapping again would only add a second lock around an instance that is already cached.
    if (delegate instanceof ScopedSingletonProvider) {
      return delegate;
    }
    return new ScopedSingletonProvider<>(delegate);
  }

  @Override
  public T get() {
    // This read needs no lock, because instance is volatile and never goes back to UNINITIALIZED
    // once set.
    Object result = instance;
    T t;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // The value is read again under the lock, because another thread may have stored it while
        // this one waited.
        result = instance;
        if (result == UNINITIALIZED) {
          t = delegate.get();
          Object currentInstance = instance;

          // A recursive call from the delegate may already have stored an instance.
          if (currentInstance != UNINITIALIZED && currentInstance != t) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                + currentInstance
                + " & "
                + t
                    + ". This is likely due to a circular dependency.");
          }
          // Cache the result and drop the delegate, which is no longer needed.
          instance = t;
          // The delegate can be dropped because instance is no longer UNINITIALIZED, so
          // delegate.get() is never reached again.
          delegate = null;
        } else {
          t = (T) result;
        }
      }
    } else {
      t = (T) result;
    }
    return t;
  }
}
