package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import json.reflect.f_2
import json.reflect.j_2

/**
 * details is open so each subclass can override it with its own narrower details type, as
 * DeviceDiscovered does.
 */
abstract class EventMessageBody(@Suppress("unused") open val details: EventMessageDetails) {

    /**
     * event name.
     */
    enum class EventName {
        /**
         * Notify that a device plugin has been discovered.
         */
        @f_2(name = "Device.Discovered")
        DEVICE_DISCOVERED,
    }

    /**
     * Notify that a device plugin has been discovered.
     *
     * @property name event name.
     * @property details properties specific to the event.
     */
    @j_2(generateAdapter = true)
    data class DeviceDiscovered(
        val name: EventName,
        override val details: EventMessageDetails.DeviceDiscovered,
    ) : EventMessageBody(details)
}
