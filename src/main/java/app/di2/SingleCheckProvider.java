package app.di2;

import app.di.SeedsIotComponent;

import javax.inject.Provider;

/**
 * Provider that caches the result of its delegate without locking. Threads that race on the first
 * call may each get their own instance.
 *
 * <p>Providers that are already a {@link ScopedSingletonProvider} or a {@code SingleCheckProvider}
 * are not wrapped again.
 */
public final class SingleCheckProvider<T> implements Provider<T> {
  /**
   * This sentinel marks "not computed yet", so a null result can still be cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public SingleCheckProvider(SeedsIotComponent.ProviderFactory delegate) {
    this.delegate = delegate;
  }

  public static Provider of(SeedsIotComponent.ProviderFactory delegate) {

    // The casts to Object allow the check against both wrapper types, which share no static type
    // with BindingProvider.
    if ((Object) delegate instanceof SingleCheckProvider<?>
        || (Object) delegate instanceof ScopedSingletonProvider) {
      return delegate;
    }
    return new SingleCheckProvider<>(delegate);
  }

  @Override
  public T get() {
    Object currentInstance = instance;
    if (currentInstance == UNINITIALIZED) {
      Provider<T> providerDelegate = delegate;
      // Another thread has already cached the instance and cleared the delegate.
      if (providerDelegate == null) {
        // A null delegate means another thread has already written instance, because instance is
        // always set before the delegate is cleared.
        return (T) instance;
      }

      // Racing threads may each create an instance here.
      currentInstance = providerDelegate.get();
      // Storing instance must come before clearing the delegate, because the null-delegate path
      // relies on this order.
      instance = currentInstance;

      // We no longer need the delegate - the instance is cached already.
      delegate = null;
    }

    return (T) currentInstance;
  }
}
