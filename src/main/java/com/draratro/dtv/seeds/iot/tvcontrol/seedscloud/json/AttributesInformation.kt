/*
 * Holds six optional device and package attributes, each nullable; the Json annotations map the
 * camelCase properties to the snake_case keys used in JSON.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributesInformation(
    @Json(name = "language") val language: String?,
    @Json(name = "device_region") val deviceRegion: String?,
    @Json(name = "package_region") val packageRegion: String?,
    @Json(name = "device_unique_id") val deviceUniqueId: String?,
    @Json(name = "model_number") val modelNumber: String?,
    @Json(name = "interface_version") val interfaceVersion: String?,
)
