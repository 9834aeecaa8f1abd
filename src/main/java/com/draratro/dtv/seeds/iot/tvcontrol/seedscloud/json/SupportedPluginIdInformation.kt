/*
 * Wraps a required list of plugin id strings that Moshi decodes from JSON.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportedPluginIdInformation(
    val plugin_ids: List<String>
)
