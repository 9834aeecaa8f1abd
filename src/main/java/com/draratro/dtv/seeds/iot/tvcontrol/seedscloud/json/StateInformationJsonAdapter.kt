/*
 * Maps StateInformation to and from a JSON object with the keys name and value. The name goes
 * through the adapter Moshi builds for CapabilityName and may be null or absent. The value goes
 * through the adapter for Any, so its Kotlin type follows the shape of the JSON token. Because
 * value is non-null in the model, reading enforces its presence.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StateInformationJsonAdapter(moshi: Moshi) : JsonAdapter<StateInformation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")
    private val nameAdapter: JsonAdapter<CapabilityName?> = moshi.adapter<CapabilityName?>(CapabilityName::class.java, emptySet(), "name")
    /**
     * With Any as the target, the result type is picked per token, so a number, string, list or
     * object can each arrive as the value.
     */
    private val valueAdapter: JsonAdapter<Any> = moshi.adapter<Any>(Any::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): StateInformation {
        var name: CapabilityName? = null
        var value_: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader)
                // An explicit JSON null is rejected here, at the key, not later as a missing
                // property.
                1 -> value_ = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing value key leaves value_ null, and that fails in this constructor call with a
        // missing-property error.
        return StateInformation(
            name = name,
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StateInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * 38 is 21 for the prefix, 16 for the name and 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("StateInformation").append(')')
    }
}
