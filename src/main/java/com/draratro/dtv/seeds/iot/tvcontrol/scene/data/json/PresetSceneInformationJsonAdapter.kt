/*
 * Converts a PresetSceneInformation to and from a JSON object whose four keys map one-to-one onto
 * its properties. fromJson reads the object's keys once, filling local nullable slots. It uses one
 * String adapter and a list adapter that hands each element to the SceneCommandsInformation
 * adapter. It then checks every slot before building the result. toJson writes the same four keys
 * in a fixed order. Both adapters are taken from the Moshi instance at construction, so that
 * instance must already be able to supply a SceneCommandsInformation adapter.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PresetSceneInformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresetSceneInformation>() {

    /**
     * The position of each name here is the index selectName returns, and it must match the 0 to 3
     * branches in fromJson. Reordering one without the other stores values in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "room_type",
        "scene_name",
        "preset_scene_id",
        "scene_commands"
    )

    /**
     * One String adapter is reused for all three string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "roomType")

    private val sceneCommandsAdapter: JsonAdapter<List<SceneCommandsInformation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SceneCommandsInformation::class.java),
        emptySet(),
        "sceneCommands"
    )

    override fun toString(): String {
        // Capacity 44 is the exact length of the result: 21 characters of prefix, 22 of class name
        // and the closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("PresetSceneInformation").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PresetSceneInformation {
        var roomType: String? = null
        var sceneName: String? = null
        var presetSceneId: String? = null
        var sceneCommands: List<SceneCommandsInformation>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and its name and value are both skipped, so extra fields
            // are ignored. A repeated known key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    roomType = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once, and the error names both the
                    // Kotlin property and the JSON key.
                    if (roomType == null) {
                        throw Util.unexpectedNull("roomType", "room_type", reader)
                    }
                }

                1 -> {
                    sceneName = stringAdapter.fromJson(reader)
                    if (sceneName == null) {
                        throw Util.unexpectedNull("sceneName", "scene_name", reader)
                    }
                }

                2 -> {
                    presetSceneId = stringAdapter.fromJson(reader)
                    if (presetSceneId == null) {
                        throw Util.unexpectedNull("presetSceneId", "preset_scene_id", reader)
                    }
                }

                3 -> {
                    sceneCommands = sceneCommandsAdapter.fromJson(reader)
                    if (sceneCommands == null) {
                        throw Util.unexpectedNull("sceneCommands", "scene_commands", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so the whole object is consumed first. A key that
        // never appeared leaves its slot null and is reported as missing here. For example, an
        // object with only room_type fails on scene_name.
        if (roomType == null) {
            throw Util.missingProperty("roomType", "room_type", reader)
        }
        if (sceneName == null) {
            throw Util.missingProperty("sceneName", "scene_name", reader)
        }
        if (presetSceneId == null) {
            throw Util.missingProperty("presetSceneId", "preset_scene_id", reader)
        }
        if (sceneCommands == null) {
            throw Util.missingProperty("sceneCommands", "scene_commands", reader)
        }
        return PresetSceneInformation(
            roomType = roomType,
            sceneName = sceneName,
            presetSceneId = presetSceneId,
            sceneCommands = sceneCommands
        )
    }

    override fun toJson(writer: JsonWriter, value_: PresetSceneInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("room_type")
        stringAdapter.toJson(writer, value_.roomType)
        writer.name("scene_name")
        stringAdapter.toJson(writer, value_.sceneName)
        writer.name("preset_scene_id")
        stringAdapter.toJson(writer, value_.presetSceneId)
        writer.name("scene_commands")
        sceneCommandsAdapter.toJson(writer, value_.sceneCommands)
        writer.endObject()
    }
}
