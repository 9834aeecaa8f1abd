/*
 * Property description model in which every field is optional: command and value lists, integer
 * min, max and span, and a report flag.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropsInformation (
    val commands: List<MessageCommand>?,
    val values: List<String>?,
    val min: Int?,
    val max: Int?,
    val span: Int?,
    val report: Boolean?
)
