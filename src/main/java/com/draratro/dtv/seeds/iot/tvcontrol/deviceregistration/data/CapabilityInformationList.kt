/*
 * Wraps the optional capabilities array of a JSON object.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CapabilityInformationList(
    val capabilities: List<CapabilityInformation>?
)
