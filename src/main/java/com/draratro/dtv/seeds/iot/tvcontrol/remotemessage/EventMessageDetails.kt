package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import json.reflect.f_2
import json.reflect.j_2

/**
 * The class is sealed, so every details type is declared here and each body subclass narrows
 * details to one of them.
 */
sealed class EventMessageDetails {

    @j_2(generateAdapter = true)
    data class DeviceDiscovered(
        @f_2(name = "plugin_id")
        val pluginId: PluginId,
    ) : EventMessageDetails() {

        /**
         * Plugin ID.
         */
        @j_2(generateAdapter = false)
        enum class PluginId {
            @f_2(name = "alexa_plugin")
            ALEXA;

            companion object
        }
    }
}
