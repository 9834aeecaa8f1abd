package requests;

/**
 * The queue of a loader group's requests, with its initial capacity.
 */
public final class RequestQueue {

    public RequestQueue(int capacity, int flags) {
    }
}
