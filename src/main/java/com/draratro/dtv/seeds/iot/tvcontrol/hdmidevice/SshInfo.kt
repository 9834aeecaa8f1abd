/*
 * Carries a version and device ID, mapped to JSON keys "version" and "device_id".
 */
package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SshInfo(
    val version: String?,
    @Json(name = "device_id") val deviceId: String?
)
