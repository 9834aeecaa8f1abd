/*
 * Reads and writes ResponseBody as a JSON object with one error key, passing its value to the
 * Moshi adapter for Error. Unknown keys in the input are skipped, and an absent error key yields
 * null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")
    private val errorAdapter: JsonAdapter<Error?> = moshi.adapter<Error?>(Error::class.java, emptySet(), "error")

    override fun fromJson(reader: JsonReader): ResponseBody {
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated error key overwrites the earlier one.
                0 -> error = errorAdapter.fromJson(reader)
                -1 -> {
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseBody(
            error = error
       )
    }

    override fun toJson(writer: JsonWriter, value_: ResponseBody?) {
        // Writing a null ResponseBody fails at once, and only the nullSafe wrapper turns it into
        // JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    /**
     * 34 is 21 prefix characters plus 12 for the name plus 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ResponseBody").append(')')
    }
}
