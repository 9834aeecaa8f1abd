/*
 * Models a saved scene read from JSON, in which only the name is required. toSceneModel builds a
 * Scene, turning each device entry into a SceneCategory through toPayload. A null command list
 * becomes an empty one, so the Scene always gets a list.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField
import scenemodel.Scene

@JsonClass(generateAdapter = true)
internal data class SceneInformation(
    @JsonField(name = "scene_id")
    val sceneId: String?,
    @JsonField(name = "scene_name")
    val sceneName: String,
    @JsonField(name = "preset_scene_id")
    val presetSceneId: String?,
    @JsonField(name = "scene_commands")
    val sceneCommands: List<SceneCommandsInformation>?,
) {
    fun toSceneModel(): Scene {
        return Scene(
            sceneId = sceneId,
            sceneName = sceneName,
            presetSceneId = presetSceneId,
            sceneCommands = sceneCommands?.map { it.toPayload() } ?: emptyList()
        )
    }
}
