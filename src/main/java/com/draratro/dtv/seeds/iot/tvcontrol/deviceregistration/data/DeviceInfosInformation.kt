/*
 * Holds the device details that DeviceInfosInfoForPatch carries as its device_infos value. The
 * JsonField names map camelCase properties to snake_case keys, and only segmentName and
 * destination may be null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
public data class DeviceInfosInformation(
    val name: String,
    @JsonField(name = "manufacturer_name") val manufacturerName: String,
    @JsonField(name = "software_version") val softwareVersion: String,
    @JsonField(name = "firmware_version") val firmwareVersion: String,
    @JsonField(name = "model_name") val modelName: String,
    val locale: String,
    @JsonField(name = "segment_name") val segmentName: String?,
    val destination: String?
)
