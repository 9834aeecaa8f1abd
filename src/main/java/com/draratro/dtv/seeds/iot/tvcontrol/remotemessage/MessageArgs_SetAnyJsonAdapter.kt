/*
 * Serializes MessageArgs.SetAny as {"args": {...}} and hands the nested object to the Moshi
 * adapter registered for JSONObject, the same arrangement as the Post adapter. Because both use
 * the same field name, the same JSON text decodes to either type. Which one you get depends only
 * on the adapter the caller picks.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

internal class MessageArgs_SetAnyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageArgs.SetAny>() {
  private val options: JsonReader.Options = JsonReader.Options.of("args")

  private val jsonObjectAdapter: JsonAdapter<JSONObject> = moshi.adapter(JSONObject::class.java,
      emptySet(), "args")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageArgs.SetAny {
    var args: JSONObject? = null
    reader.beginObject()
    // Loops until the object ends. For any name other than args, both the name and its value are
    // skipped, so the reader stays aligned on the next name.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          args = jsonObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("args", "args",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageArgs.SetAny(
        args = args ?: throw Util.missingProperty("args", "args", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageArgs.SetAny?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("args")
    jsonObjectAdapter.toJson(writer, value.args)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of the built text: 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MessageArgs.SetAny").append(')') }
}
