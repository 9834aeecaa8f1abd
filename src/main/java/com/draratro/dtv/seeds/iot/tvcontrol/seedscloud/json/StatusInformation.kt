package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

/**
 * Represents a status.
 *
 * @property summary description of the status.
 */
@JsonClass(generateAdapter = true)
data class StatusInformation(
    val summary: String
)
