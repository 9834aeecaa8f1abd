/*
 * Moshi-mapped model of one plugin entry, where four snake_case keys map to required non-null
 * strings and faq_url alone may be null or absent.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PluginInformation (
    @Json(name = "plugin_name_id")
    val pluginNameId: String,
    @Json(name = "smart_speaker_name_id")
    val smartSpeakerNameId: String,
    @Json(name = "setup_url")
    val setupUrl: String,
    @Json(name = "skill_url")
    val skillUrl: String,
    @Json(name = "faq_url")
    val faqUrl: String?
)
