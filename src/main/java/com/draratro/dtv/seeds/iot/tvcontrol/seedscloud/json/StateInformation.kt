package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonClass

/**
 * Current capability state description.
 *
 * @property name being referred to.
 * @property value of the state.
 */
@JsonClass(generateAdapter = true)
data class StateInformation(
    val name: CapabilityName?,
    val value: Any
)
