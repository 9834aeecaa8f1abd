/*
 * Pairs two required strings, id and value, for JSON mapping.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StringResource(
    val id: String,
    val value: String
)
