/*
 * Holds one preset scene read from JSON: room type, scene name, preset scene id and the command
 * list for each device, all required and non-null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
internal data class PresetSceneInformation(
    @JsonField(name = "room_type")
    val roomType: String,
    @JsonField(name = "scene_name")
    val sceneName: String,
    @JsonField(name = "preset_scene_id")
    val presetSceneId: String,
    @JsonField(name = "scene_commands")
    val sceneCommands: List<SceneCommandsInformation>,
)
