/*
 * Holds an optional capability name and optional version, both left null when absent from JSON.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JalbeVikFilterInformation(
    val capability: CapabilityName?,
    val version: Int?
)
