/*
 * Pairs two optional plugin entries, stored under the JSON keys alexaplugin and gaplugin.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PluginsInformation (
    val alexaplugin: PluginInformation?,
    val gaplugin: PluginInformation?
)
