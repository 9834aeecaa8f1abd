/*
 * Models one device's entry in a scene: a required device id and an optional list of command
 * groups. toPayload maps it to a SceneCategory, copying the commands into a new mutable list and
 * keeping null as null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField
import scenemodel.SceneCategory

@JsonClass(generateAdapter = true)
internal data class SceneCommandsInformation(
    @JsonField(name = "device_id")
    val deviceId: String,
    @JsonField(name = "commands")
    val commands: List<MessageCommandGroup>?,
) {
    fun toPayload(): SceneCategory {
        return SceneCategory(
            deviceId = deviceId,
            commands = commands?.toMutableList()
        )
    }
}
