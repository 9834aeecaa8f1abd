/*
 * Maps StatusInformation to and from a JSON object whose single summary key is required and
 * non-null. Reading fails in two distinct places: a JSON null for summary throws as soon as the
 * key is read, and a missing key throws once the object is closed. Other keys are skipped.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StatusInformationJsonAdapter(moshi: Moshi) : JsonAdapter<StatusInformation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("summary")
    private val summaryAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "summary")

    override fun fromJson(reader: JsonReader): StatusInformation {
        var summary: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated summary key keeps the last value, but a null in any occurrence
                // throws.
                0 -> summary = summaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary", "summary", reader)
                -1 -> {
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatusInformation(
            summary = summary ?: throw Util.missingProperty("summary", "summary", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatusInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("summary")
        summaryAdapter.toJson(writer, value_.summary)
        writer.endObject()
    }

    /**
     * 39 is 21 for the prefix, 17 for the name and 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("StatusInformation").append(')')
    }
}
