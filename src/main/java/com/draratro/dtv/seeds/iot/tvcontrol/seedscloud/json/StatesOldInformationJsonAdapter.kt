/*
 * Converts StatesOldInformation, which has no token, to and from a JSON object with the optional
 * keys states and timestamp. Both fields accept JSON null and absence, so an empty object reads as
 * a value with both fields null and raises no error. Each key is read into a local first, and the
 * object is built after endObject.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class StatesOldInformationJsonAdapter(moshi: Moshi) : JsonAdapter<StatesOldInformation>() {
    /**
     * Index 0 is states and 1 is timestamp, and the when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("states", "timestamp")
    private val statesAdapter: JsonAdapter<List<StateInformation>?> = moshi.adapter<List<StateInformation>?>(Types.newParameterizedType(List::class.java, StateInformation::class.java), emptySet(), "states")
    private val timestampAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): StatesOldInformation {
        var states: List<StateInformation>? = null
        var timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> states = statesAdapter.fromJson(reader)
                1 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
 // Unknown keys are skipped as a name plus a value, so a states_token sent to this type is
 // dropped.
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatesOldInformation(
            states = states,
            timestamp = timestamp
       )
    }

    override fun toJson(writer: JsonWriter, value_: StatesOldInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("states")
        statesAdapter.toJson(writer, value_.states)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * 42 is 21 for the prefix, 20 for the name and 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("StatesOldInformation").append(')')
    }
}
