/*
 * Pairs a required AttributesInformation object with an optional updated_at string read from JSON.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributesInformationContainer(
    @Json val attributes: AttributesInformation,
    @Json(name = "updated_at") val updatedAt: String?,
)
