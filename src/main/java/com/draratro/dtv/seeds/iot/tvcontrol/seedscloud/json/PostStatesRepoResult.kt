/*
 * Result model of four required strings; url has no @Json name, so its property name is also its
 * JSON key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostStatesRepoResult (
    @Json(name = "states_id")
    val statesId: String,
    @Json(name = "states_token")
    val statesToken: String,
    val url: String,
    @Json(name = "states_region")
    val statesRegion: String
)
