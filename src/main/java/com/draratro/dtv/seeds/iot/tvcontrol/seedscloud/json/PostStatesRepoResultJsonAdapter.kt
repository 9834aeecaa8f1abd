/*
 * Moshi adapter for PostStatesRepoResult, whose four fields are all required non-null strings.
 * fromJson collects values in nullable locals while it scans the keys, then throws if any value is
 * missing. toJson writes the four keys in options order. A single String adapter handles every
 * field.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostStatesRepoResultJsonAdapter(moshi: Moshi) : JsonAdapter<PostStatesRepoResult>() {
    /**
     * Positions 0 to 3 here are the indices of the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "states_id",
        "states_token",
        "url",
        "states_region")

    /**
     * This adapter is shared by all four fields, and each read of it is null-checked at the call
     * site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "statesId")

    override fun fromJson(reader: JsonReader): PostStatesRepoResult? {
        var statesId: String? = null
        var statesToken: String? = null
        var url: String? = null
        var statesRegion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key keeps its last value, and an unknown key falls to -1 and is skipped
            // together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull instead of waiting for
                    // the missing-property check.
                    statesId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statesId", "states_id", reader)
                }
                1 -> {
                    statesToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statesToken", "states_token", reader)
                }
                2 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                3 -> {
                    statesRegion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statesRegion", "states_region", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in argument order, so only the first missing field is reported; for
        // example, an object lacking just states_region reads to the end and then throws
        // missingProperty for statesRegion.
        return PostStatesRepoResult(
            statesId = statesId
                    ?: throw Util.missingProperty("statesId", "states_id", reader),
            statesToken = statesToken
                    ?: throw Util.missingProperty("statesToken", "states_token", reader),
            url = url
                    ?: throw Util.missingProperty("url", "url", reader),
            statesRegion = statesRegion
                    ?: throw Util.missingProperty("statesRegion", "states_region", reader)
        )
    }

    /**
     * All four keys are written, and a null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PostStatesRepoResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("states_id")
        stringAdapter.toJson(writer, value.statesId)
        writer.name("states_token")
        stringAdapter.toJson(writer, value.statesToken)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("states_region")
        stringAdapter.toJson(writer, value.statesRegion)
        writer.endObject()
    }

    /**
     * 42 is 21 characters of prefix plus 20 of class name plus 1.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("PostStatesRepoResult").append(')') }
}
