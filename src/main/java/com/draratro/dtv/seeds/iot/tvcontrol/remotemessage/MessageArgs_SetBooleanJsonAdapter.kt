/*
 * Converts MessageArgs.SetBoolean to and from {"value": true|false}, reading the field with
 * Moshi's Boolean adapter. Parsing skips extra names but requires a non-null value, throwing
 * otherwise. If the name repeats, the last value wins.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageArgs_SetBooleanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageArgs.SetBoolean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "value")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageArgs.SetBoolean {
    var value_: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here is an error; it is never read as false.
          value_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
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
    return MessageArgs.SetBoolean(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageArgs.SetBoolean?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    booleanAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * Capacity 44 is exactly the length of the built name: 21 + 22 + 1.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MessageArgs.SetBoolean").append(')') }
}
