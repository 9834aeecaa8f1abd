/*
 * Reads and writes a SceneInformationList as a JSON object with one key, scenes. The array's
 * elements go through the SceneInformation adapter obtained from Moshi at construction. The array
 * must be present and non-null, though it may be empty, and unknown keys are skipped.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SceneInformationListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SceneInformationList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("scenes")

    private val listAdapter: JsonAdapter<List<SceneInformation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SceneInformation::class.java),
        emptySet(),
        "scenes"
    )

    override fun toString(): String {
        // Capacity 42 equals the 21-character prefix, the 20-character class name and the closing
        // parenthesis.
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("SceneInformationList").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SceneInformationList {
        var scenes: List<SceneInformation>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated scenes key replaces the earlier list, and an explicit null throws
                    // before the object is closed.
                    scenes = listAdapter.fromJson(reader)
                    if (scenes == null) {
                        throw Util.unexpectedNull("scenes", "scenes", reader)
                    }
                }
            }
        }
        reader.endObject()
        // An absent key is detected only here, after the whole object has been read.
        if (scenes == null) {
            throw Util.missingProperty("scenes", "scenes", reader)
        }
        return SceneInformationList(
            scenes = scenes
        )
    }

    override fun toJson(writer: JsonWriter, value_: SceneInformationList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scenes")
        listAdapter.toJson(writer, value_.scenes)
        writer.endObject()
    }
}
