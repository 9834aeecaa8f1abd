/*
 * Wraps the required list of preset scenes stored under the JSON key preset_scene_commands.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
internal data class PresetSceneInformationList(
    @JsonField(name = "preset_scene_commands")
    val presetSceneCommands: List<PresetSceneInformation>,
)
