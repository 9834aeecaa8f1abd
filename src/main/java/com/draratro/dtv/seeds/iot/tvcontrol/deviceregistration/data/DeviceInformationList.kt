/*
 * Wraps the optional devices array of a JSON object.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInformationList(
    val devices: List<DeviceInformation>?
)
