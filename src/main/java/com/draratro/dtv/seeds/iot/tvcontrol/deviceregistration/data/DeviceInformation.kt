/*
 * Holds one device as JSON data and maps it to the Device model through toModel. device_infos and
 * capabilities must be present, and the other fields may be null. Capabilities, attributes and
 * credentials become their model types, while states passes through unchanged.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DeviceType
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AttributesInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.CredentialsInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.IotSeedStatesInformation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import deviceregistration.Attributes
import deviceregistration.CredentialToken
import deviceregistration.Credentials
import deviceregistration.Device
import deviceregistration.DeviceInfos

@JsonClass(generateAdapter = true)
data class DeviceInformation(
    @Json(name = "device_id") val deviceId: String?,
    @Json(name = "device_type") val deviceType: DeviceType?,
    @Json(name = "device_infos") val deviceInfos: DeviceInfosInformation,
    val capabilities: List<CapabilityInformation>,
    val attributes: AttributesInformation?,
    val credentials: CredentialsInformation?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    val states: IotSeedStatesInformation?
) {
    /**
     * Capabilities lacking a name or type are dropped: three entries, one with a null type, give a
     * Device with two capabilities. The eight device info fields are copied in order into
     * DeviceInfos.
     */
    fun toModel(): Device = Device(
        deviceId,
        deviceType,
        DeviceInfos(
            deviceInfos.name,
            deviceInfos.manufacturerName,
            deviceInfos.softwareVersion,
            deviceInfos.firmwareVersion,
            deviceInfos.modelName,
            deviceInfos.locale,
            deviceInfos.segmentName,
            deviceInfos.destination
        ),
        capabilities.mapNotNull { it.toModel() },
        attributes?.let {
            Attributes(
                it.language,
                it.deviceRegion,
                it.packageRegion,
                it.deviceUniqueId,
                it.modelNumber,
                it.interfaceVersion
            )
        },
        credentials?.let {
            // Built whenever credentials exists. It holds an FcmToken only when an FCM token entry
            // is present, and null otherwise.
            Credentials(
                it.fcmTokenCredentialInformation?.let { fcmToken ->
                    CredentialToken.FcmToken(
                        fcmToken.token
                    )
                }
            )
        },
        createdAt,
        updatedAt,
        states
    )
}
