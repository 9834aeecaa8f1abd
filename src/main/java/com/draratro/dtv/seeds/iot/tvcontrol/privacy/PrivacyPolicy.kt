/*
 * Holds a privacy policy's body text and version strings, mapped to and from JSON with Moshi.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.privacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrivacyPolicy(
    val body: String = "",
    val version: String = "",
    @Json(name = "notification_version")
    val notificationVersion: String?,
)
