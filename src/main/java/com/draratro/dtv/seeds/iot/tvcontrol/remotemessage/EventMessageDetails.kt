/*
 * Sealed root of the per-event detail payloads. DeviceDiscovered carries only the plugin ID,
 * written in JSON as "plugin_id", with ALEXA as "alexa_plugin".
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class EventMessageDetails {

    @JsonClass(generateAdapter = true)
    data class DeviceDiscovered(
        @Json(name = "plugin_id")
        val pluginId: PluginId,
    ) : EventMessageDetails() {

        /**
         * Plugin ID.
         */
        @JsonClass(generateAdapter = false)
        enum class PluginId {
            @Json(name = "alexa_plugin")
            ALEXA;

            companion object
        }
    }
}
