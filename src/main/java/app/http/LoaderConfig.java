package app.http;

/**
 * The configuration of a loader group, as the public API hands it around.
 */
public interface LoaderConfig {
}
