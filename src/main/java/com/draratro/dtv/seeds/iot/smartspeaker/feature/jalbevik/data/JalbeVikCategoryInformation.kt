/*
 * Holds one parsed category: optional text fields, a list of speakables, an optional filter, and
 * divider and span defaulting to false and 1.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JalbeVikCategoryInformation(
    val name: String?,
    val icon: String?,
    val description: String?,
    val divider: Boolean = false,
    val span: Int = 1,
    @Json(name = "speakables")
    val speakableList: List<JalbeVikSpeakableInformation>,
    val filter: JalbeVikFilterInformation?
)
