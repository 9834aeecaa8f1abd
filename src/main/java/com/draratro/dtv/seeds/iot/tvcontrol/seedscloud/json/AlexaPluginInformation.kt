/*
 * Holds one required setup guide URL string, which may not be null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlexaPluginInformation(
    val setup_guide_url: String,
)
