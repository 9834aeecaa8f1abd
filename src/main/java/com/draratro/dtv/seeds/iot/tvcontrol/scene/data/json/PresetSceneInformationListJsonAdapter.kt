/*
 * Reads and writes a PresetSceneInformationList as a JSON object with a single key. The key's
 * array is handed element by element to the PresetSceneInformation adapter, so a failure in any
 * nested scene or command entry aborts the whole list. fromJson ignores unknown keys and rejects
 * an explicit null array immediately. It reports a missing key only after the object is closed.
 * toJson writes the one key and refuses a null value.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PresetSceneInformationListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresetSceneInformationList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("preset_scene_commands")

    /**
     * An empty array is accepted and gives an empty list. Only a null value or an absent key
     * fails.
     */
    private val listAdapter: JsonAdapter<List<PresetSceneInformation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PresetSceneInformation::class.java),
        emptySet(),
        "presetSceneCommands"
    )

    override fun toString(): String {
        // Capacity 48 equals the 21 prefix characters, the 26-character class name and the closing
        // parenthesis.
        return buildString(48) {
            append("GeneratedJsonAdapter(")
            append("PresetSceneInformationList").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PresetSceneInformationList {
        var presetSceneCommands: List<PresetSceneInformation>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If the key is repeated, the last array read wins.
                    presetSceneCommands = listAdapter.fromJson(reader)
                    if (presetSceneCommands == null) {
                        throw Util.unexpectedNull(
                            "presetSceneCommands",
                            "preset_scene_commands",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        if (presetSceneCommands == null) {
            throw Util.missingProperty(
                "presetSceneCommands",
                "preset_scene_commands",
                reader
            )
        }
        return PresetSceneInformationList(
            presetSceneCommands = presetSceneCommands
        )
    }

    override fun toJson(writer: JsonWriter, value_: PresetSceneInformationList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("preset_scene_commands")
        listAdapter.toJson(writer, value_.presetSceneCommands)
        writer.endObject()
    }
}
