package app.modules;

/** Module instance the component hands to the RepositoryModule methods; it holds no state. */
public final class ContextModule {
}
