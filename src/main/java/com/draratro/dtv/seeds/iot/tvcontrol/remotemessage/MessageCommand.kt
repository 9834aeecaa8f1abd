/*
 * Enumerates the command kinds. Each @Json name is the lowercase text Moshi reads and writes, so
 * "up_channel" maps to UP_CHANNEL.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.Json

enum class MessageCommand {
    @Json(name = "set")
    SET,

    @Json(name = "plus")
    PLUS,

    @Json(name = "toggle")
    TOGGLE,

    @Json(name = "post")
    POST,

    @Json(name = "up_channel")
    UP_CHANNEL,

    @Json(name = "down_channel")
    DOWN_CHANNEL,
}
