/*
 * Converts Security to and from a JSON object using Moshi's streaming reader and writer, with one
 * String adapter from the Moshi instance handling both fields.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SecurityJsonAdapter : JsonAdapter<Security> {
    /**
     * selectName returns a position in this list, so the 0 and 1 branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("execcommand_request", "getstates_request")

    private val stringAdapter: JsonAdapter<String?>

    constructor(moshi: Moshi) {
        this.stringAdapter =
            moshi.adapter(String::class.java, emptySet(), "execCommandRequest")
    }

    override fun fromJson(reader: JsonReader): Security {
        var execCommandRequest: String? = null
        var getStatesRequest: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is absent leaves its field null, and a key repeated later overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> execCommandRequest = stringAdapter.fromJson(reader)
                1 -> getStatesRequest = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped by name and value, so extra fields in the input do
                    // not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Security(
            execCommandRequest = execCommandRequest,
            getStatesRequest = getStatesRequest,
        )
    }

    /**
     * Both keys are always written, a null field included; a null Security is refused, and a
     * nullSafe wrapper is needed to write one.
     */
    override fun toJson(writer: JsonWriter, value_: Security?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("execcommand_request")
        stringAdapter.toJson(writer, value_.execCommandRequest)
        writer.name("getstates_request")
        stringAdapter.toJson(writer, value_.getStatesRequest)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Security").append(')')
    }
}
