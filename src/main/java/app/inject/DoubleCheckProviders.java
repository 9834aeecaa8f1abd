package app.inject;

import app.di.SeedsIotComponent;
import app.di2.ScopedSingletonProvider;

import javax.inject.Provider;

/** Scoped bindings of the component: the binding with the given id, built once and then cached. */
public final class DoubleCheckProviders {
  private DoubleCheckProviders() {}

  public static <T> Provider<T> of(SeedsIotComponent component, int id) {
    return ScopedSingletonProvider.of(new SeedsIotComponent.ProviderFactory<T>(component, id));
  }
}
