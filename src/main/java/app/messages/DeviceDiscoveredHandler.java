/*
 * Callback for device events, declared as a Kotlin suspend function that takes a Continuation.
 */
package app.messages;

public interface DeviceDiscoveredHandler {
    Object onEvent(DeviceEvent deviceEvent, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
