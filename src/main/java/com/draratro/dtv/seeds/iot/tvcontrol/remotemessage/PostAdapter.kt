package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import okio.Buffer
import com.squareup.moshi.JsonReader
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import org.json.JSONObject

/**
 * Adapter that copies the json value as json string instead of processing it.
 **/
object PostAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): MessageArgs.Post? {
        // Anything but a JSON object, such as an array, string, number or null, yields null rather
        // than an error.
        val rawValue = reader.readJsonValue()
        return when (rawValue) {
            is Map<*, *> -> MessageArgs.Post(JSONObject(rawValue))
            else -> null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: MessageArgs.Post?) {
        value?.let {
            // Writes the serialized JSON object as a raw value.
            val buffer = Buffer()
            buffer.writeUtf8(value.args.toString())
            // The object's text is emitted as raw JSON, not as a quoted string.
            writer.value(buffer)
        }

    }
}
