/*
 * Reads and writes CurrentInputIdArgs as a JSON object with a single "input_id" key and hands the
 * string value to a String adapter taken from the given Moshi instance. fromJson collects the
 * field while it scans the object and builds the result after the closing brace.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class InputByIdCapability_CurrentInputIdArgsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InputByIdCapability.CurrentInputIdArgs>() {
    /**
     * selectName returns index 0 for "input_id" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("input_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "inputId"
    )

    override fun fromJson(reader: JsonReader): InputByIdCapability.CurrentInputIdArgs {
        var inputId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "input_id" appears twice, the last value wins; if it is absent, inputId stays
                // null.
                0 -> inputId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so
                    // {"input_id":"a","x":1} parses to inputId "a".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InputByIdCapability.CurrentInputIdArgs(
            inputId = inputId
        )
    }

    override fun toJson(writer: JsonWriter, value_: InputByIdCapability.CurrentInputIdArgs?) {
        // Only a null object throws here; a null inputId is still written through stringAdapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("input_id")
        stringAdapter.toJson(writer, value_.inputId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InputByIdCapability.CurrentInputIdArgs)"
}
