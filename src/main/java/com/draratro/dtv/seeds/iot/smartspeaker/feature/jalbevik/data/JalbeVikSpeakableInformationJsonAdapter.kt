/*
 * Reads and writes JalbeVikSpeakableInformation JSON with Moshi's streaming API, handing each
 * field's value to a child adapter taken from the supplied Moshi. fromJson matches keys by their
 * position in options and skips unknown keys. It fails when text is null or absent, while filter
 * may be missing or null. toJson always writes both keys, passing a null filter on to
 * filterAdapter.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JalbeVikSpeakableInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JalbeVikSpeakableInformation>() {

    /**
     * The indices here drive the when in fromJson: 0 is text and 1 is filter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "filter")

    private val textAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "text"
    )

    private val filterAdapter: JsonAdapter<JalbeVikFilterInformation?> = moshi.adapter(
        JalbeVikFilterInformation::class.java, emptySet(), "filter"
    )

    override fun fromJson(reader: JsonReader): JalbeVikSpeakableInformation {
        var text: String? = null
        var filter: JalbeVikFilterInformation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for text is rejected at once, before the rest of the
                // object is read.
                0 -> text = textAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> filter = filterAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing text key throws here, while a missing filter simply stays null.
        return JalbeVikSpeakableInformation(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            filter = filter,
        )
    }

    override fun toJson(writer: JsonWriter, value: JalbeVikSpeakableInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("filter")
        filterAdapter.toJson(writer, value.filter)
        writer.endObject()
    }

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("JalbeVikSpeakableInformation").append(')')
    }
}
