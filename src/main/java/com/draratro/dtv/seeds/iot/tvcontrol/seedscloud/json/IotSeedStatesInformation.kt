/*
 * Holds an optional states id and states region, mapped to the JSON keys states_id and
 * states_region.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
data class IotSeedStatesInformation(
    @JsonField(name = "states_id")
    val statesId: String?,
    @JsonField(name = "states_region")
    val statesRegion: String?
)
