package com.draratro.dtv.seeds.iot.hec.capability

import com.draratro.dtv.seeds.iot.tvcontrol.capability.Security
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.squareup.moshi.JsonClass

/**
 * commands, get and notify are required; the other fields may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class Props(
    val commands: List<MessageCommand>,
    val values: List<String>?,
    val min: Int?,
    val max: Int?,
    val span: Int?,
    val get: Boolean,
    val notify: Boolean,
    val security: Security?,
) {

}
