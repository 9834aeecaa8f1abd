/*
 * Converts SceneInformation to and from a JSON object with the keys scene_id, scene_name,
 * preset_scene_id and scene_commands. Only scene_name is enforced: fromJson throws if it is
 * explicitly null or missing. The other three accept null or absence and stay null. Unknown keys
 * are skipped, and a repeated key keeps its last value. toJson writes all four keys in a fixed
 * order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SceneInformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SceneInformation>() {

    /**
     * Positions 0 to 3 here are the selectName results matched by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "scene_id",
        "scene_name",
        "preset_scene_id",
        "scene_commands"
    )

    /**
     * This adapter is shared by scene_id and preset_scene_id, whose values are stored without a
     * null check.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sceneId")

    /**
     * A separate adapter is used for scene_name so that its result is checked for null below.
     */
    private val sceneNameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sceneName")

    private val commandsAdapter: JsonAdapter<List<SceneCommandsInformation>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SceneCommandsInformation::class.java),
        emptySet(),
        "sceneCommands"
    )

    override fun toString(): String {
        // Capacity 38 equals the 21-character prefix, the 16-character class name and the closing
        // parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("SceneInformation").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SceneInformation {
        var sceneId: String? = null
        var sceneName: String? = null
        var presetSceneId: String? = null
        var sceneCommands: List<SceneCommandsInformation>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null just leaves sceneId null, the same as an absent key.
                0 -> sceneId = stringAdapter.fromJson(reader)
                1 -> {
                    sceneName = sceneNameAdapter.fromJson(reader)
                    if (sceneName == null) {
                        throw Util.unexpectedNull("sceneName", "scene_name", reader)
                    }
                }

                2 -> presetSceneId = stringAdapter.fromJson(reader)
                3 -> sceneCommands = commandsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This runs only after the object is fully consumed. For example, {"scene_id":"a"} fails
        // here because scene_name never appeared.
        if (sceneName == null) {
            throw Util.missingProperty("sceneName", "scene_name", reader)
        }
        return SceneInformation(
            sceneId = sceneId,
            sceneName = sceneName,
            presetSceneId = presetSceneId,
            sceneCommands = sceneCommands
        )
    }

    override fun toJson(writer: JsonWriter, value_: SceneInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene_id")
        stringAdapter.toJson(writer, value_.sceneId)
        writer.name("scene_name")
        sceneNameAdapter.toJson(writer, value_.sceneName)
        writer.name("preset_scene_id")
        stringAdapter.toJson(writer, value_.presetSceneId)
        writer.name("scene_commands")
        commandsAdapter.toJson(writer, value_.sceneCommands)
        writer.endObject()
    }
}
