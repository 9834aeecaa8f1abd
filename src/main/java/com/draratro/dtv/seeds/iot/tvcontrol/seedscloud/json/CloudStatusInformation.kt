/*
 * Holds two required status records, one under auth and one under iot.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudStatusInformation(
    val auth: StatusInformation,
    val iot: StatusInformation,
)
