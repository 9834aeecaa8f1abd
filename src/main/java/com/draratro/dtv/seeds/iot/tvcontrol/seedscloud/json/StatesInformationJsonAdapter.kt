/*
 * Reads and writes StatesInformation as a JSON object with the keys states_token, states and
 * timestamp. The token is required, while states and timestamp may be null or absent. States go
 * through the list adapter for StateInformation, so each element is handled by that type's own
 * adapter. The timestamp is kept as the raw string, with no parsing.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class StatesInformationJsonAdapter(moshi: Moshi) : JsonAdapter<StatesInformation>() {
    /**
     * The JSON key is states_token, while the adapter lookups below name the property statesToken.
     * Index 0 is the token, 1 the list and 2 the timestamp.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("states_token", "states", "timestamp")
    private val statesTokenAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "statesToken")
    private val statesAdapter: JsonAdapter<List<StateInformation>?> = moshi.adapter<List<StateInformation>?>(Types.newParameterizedType(List::class.java, StateInformation::class.java), emptySet(), "states")
    private val timestampAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): StatesInformation {
        var statesToken: String? = null
        var states: List<StateInformation>? = null
        var timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null token throws at once, with both the property name and the JSON name
                // in the message.
                0 -> statesToken = statesTokenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("statesToken", "states_token", reader)
                1 -> states = statesAdapter.fromJson(reader)
                2 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The token check runs here, after endObject, so an absent key is reported only once the
        // whole object has been read.
        return StatesInformation(
            statesToken = statesToken ?: throw Util.missingProperty("statesToken", "states_token", reader),
            states = states,
            timestamp = timestamp
       )
    }

    override fun toJson(writer: JsonWriter, value_: StatesInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("states_token")
        statesTokenAdapter.toJson(writer, value_.statesToken)
        writer.name("states")
        statesAdapter.toJson(writer, value_.states)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * 39 is 21 for the prefix, 17 for the name and 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("StatesInformation").append(')')
    }
}
