package app.http;

/**
 * What a loader task is asked to load: key names the content, tag registers the task.
 */
public final class LoaderRequest {
    private final String key;
    public final String parameters;
    public final String options;

    public LoaderRequest(String key, String parameters, String options) {
        this.key = key;
        this.parameters = parameters;
        this.options = options;
    }

    public LoaderRequest(LoaderRequest other) {
        this(other.key, other.parameters, other.options);
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return key;
    }
}
