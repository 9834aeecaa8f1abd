/*
 * Holds one nullable error value, read and written under the JSON key error.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ResponseBody(
    val error: Error?
)
