/*
 * Marker type with one shared instance, MarkerImpl.INSTANCE, which has no state.
 */
package app.markers;

public interface Marker {

    public final class MarkerImpl implements Marker {
        public static final MarkerImpl INSTANCE = new MarkerImpl();
    }
}
