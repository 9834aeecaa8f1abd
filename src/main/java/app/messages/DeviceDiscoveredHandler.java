package app.messages;

public interface DeviceDiscoveredHandler {
    /**
     * The result comes back as a plain Object, so callers cast it.
     */
    Object handle(DeviceEvent.DeviceDiscovered deviceDiscovered, kotlin.coroutines.Continuation continuation);
}
