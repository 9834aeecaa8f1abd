/*
 * The top-level message: a JSON object holding the list of command groups.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageBody(
    val commands: List<MessageCommandGroup>,
)
