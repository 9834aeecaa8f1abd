/*
 * Moshi adapter between JSON values and org.json JSONObject: reading parses the next value and
 * wraps it only when it is an object, and writing emits the object's serialized text as raw JSON.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common.parser

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer
import org.json.JSONObject

object JsonObjectAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        // Arrays, strings, numbers and null fail the safe cast and give null, not an exception.
        val jsonObject = reader.readJsonValue() as? Map<String?, Any?>
        return jsonObject?.let { JSONObject(it) }
    }

    @ToJson
    fun toJson(writer: JsonWriter, jsonObject: JSONObject?) {
        jsonObject?.let {
            writer.value(Buffer().writeUtf8(it.toString()))
        }
    }
}
