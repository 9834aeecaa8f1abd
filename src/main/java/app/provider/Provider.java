package app.provider;

/** An object that provides instances of type {@code T}. */
public interface Provider<T> {
  /**
   * Returns an instance of type {@code T}.
   */
  T get();
}
