/*
 * Carries the nullable alexaplugin and gaplugin string arrays that Moshi reads and writes.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportedLanguageInformation(
    val alexaplugin: Array<String>?,
    val gaplugin: Array<String>?
)
