/*
 * Capability entry pairing a name and a type with its properties; the generated adapter requires
 * all three when reading.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Capability(
    val name: CapabilityName,
    val type: CapabilityType,
    val props: Props
) {}
