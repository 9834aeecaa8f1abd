package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
        @Json(name = "Device.Discovered")
        DEVICE_DISCOVERED,
    }

    /**
     * Notify that a device plugin has been discovered.
     *
     * @property name event name.
     * @property details properties specific to the event.
     */
    @JsonClass(generateAdapter = true)
    data class DeviceDiscovered(
        val name: EventName,
        override val details: EventMessageDetails.DeviceDiscovered,
    ) : EventMessageBody(details)
}
