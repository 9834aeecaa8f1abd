/*
 * Stores one boolean discovery flag per plugin in SharedPreferences, under the key
 * "is_discovered_" followed by the plugin name. activate sets a flag and posts a DiscoveredEvent.
 * isReady becomes true once any PluginType or SupportFinishPluginType flag is set, and reset
 * clears them all.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.plugin

import android.content.SharedPreferences
import common.DiscoveredEvent
import common.MainThreadEventBus
import app.plugin.PluginController

/** A repository class for device discovery status. */
class DeviceDiscoveryRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val eventPublisher: MainThreadEventBus,
) : PluginController {

    override fun isReady(): Boolean {
            // PluginType flags are checked first, then SupportFinishPluginType flags, which use
            // the same key pattern. For example, GA is read from "is_discovered_gaplugin".
            for (pluginType in PluginType.values()) {
                if (isActive(pluginType)) {
                    return true
                }
            }
            for (pluginType in SupportFinishPluginType.values()) {
                val isActive = sharedPreferences.getBoolean("is_discovered_${pluginType.pluginName}", false)

                if (isActive) {
                    return true
                }
            }
            return false
        }

    override fun activate(pluginType: PluginType) {
        sharedPreferences
            .edit()
            .putBoolean(
                discoveredKey(pluginType),
                true,
            )
            .apply()
        // apply updates the in-memory values immediately, so a subscriber that calls isActive here
        // already sees true.
        eventPublisher.post(DiscoveredEvent())
    }

    override fun isActive(pluginType: PluginType): Boolean {
        val key = discoveredKey(pluginType)
        return sharedPreferences.getBoolean(key, false)
    }

    override fun reset() {
        for (pluginType in PluginType.values()) {
            // Each key is written false instead of removed, which reads the same under
            // getBoolean's false default.
            sharedPreferences.edit().putBoolean(discoveredKey(pluginType), false).apply()
        }
        for (supportFinishPlugin in SupportFinishPluginType.values()) {
            sharedPreferences.edit().putBoolean("is_discovered_${supportFinishPlugin.pluginName}", false).apply()
        }
    }

    enum class SupportFinishPluginType(val pluginName: String) {
        GA("gaplugin"),
    }

    companion object {

        fun discoveredKey(pluginType: PluginType) = "is_discovered_${pluginType.pluginName}"
    }
}
