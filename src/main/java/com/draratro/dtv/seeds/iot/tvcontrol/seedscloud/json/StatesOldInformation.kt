package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

/**
 * Capability state description without a states token.
 *
 * @property states list of capability states.
 * @property timestamp ISO 8601 string of an instant.
 */
@JsonClass(generateAdapter = true)
data class StatesOldInformation(
    val states: List<StateInformation>?,
    val timestamp: String?
)
