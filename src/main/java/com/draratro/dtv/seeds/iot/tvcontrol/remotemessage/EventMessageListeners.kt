package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import app.messages.DeviceDiscoveredHandler
import app.messages.DeviceEvent
import kotlin.reflect.KClass

/**
 * The listeners of cloud event messages, by the event class each one handles.
 */
class EventMessageListeners(deviceDiscoveredListener: DeviceDiscoveredEventMessageListener) {

    val listeners: Map<KClass<out DeviceEvent>, DeviceDiscoveredHandler> =
        mapOf(DeviceEvent.DeviceDiscovered::class to deviceDiscoveredListener)
}
