/*
 * Maps each outcome to the lowercase JSON strings success and failure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.Json

enum class Result {
    @Json(name = "success")
    SUCCESS,
    @Json(name = "failure")
    FAILURE,
}
