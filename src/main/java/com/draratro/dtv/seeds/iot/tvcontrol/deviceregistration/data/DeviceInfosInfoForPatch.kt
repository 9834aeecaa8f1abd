/*
 * Holds only device info under the JSON key device_infos, and that value cannot be null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfosInfoForPatch(
    @Json(name = "device_infos") val deviceInfos: DeviceInfosInformation
)
