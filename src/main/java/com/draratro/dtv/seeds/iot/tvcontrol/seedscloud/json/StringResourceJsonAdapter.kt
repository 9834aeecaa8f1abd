/*
 * Reads and writes StringResource as a JSON object with the required string keys id and value. One
 * String adapter serves both keys because they share a type. If either key is null or absent,
 * reading throws, so an object holding only id fails on value.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StringResourceJsonAdapter(moshi: Moshi) : JsonAdapter<StringResource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value")
    /**
     * This adapter is used for both id and value even though its lookup names only id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): StringResource {
        var id: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // The error message names the property value__ and the JSON key value, not id.
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run only after the object is closed, and id is checked before value.
        return StringResource(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
       )
    }

    override fun toJson(writer: JsonWriter, value_: StringResource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed: id first, then value.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * 36 is 21 for the prefix, 14 for the name and 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StringResource").append(')')
    }
}
