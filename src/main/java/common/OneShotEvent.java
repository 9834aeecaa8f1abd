package common;

/**
 * Wraps a value that OneShotObserver delivers at most once.
 */
public final class OneShotEvent<T> {
    public final T content;
    // Set once the content has been delivered to an observer.
    public boolean handled;

    public OneShotEvent(T t) {
        this.content = t;
    }
}
