/*
 * Maps MessageArgs.SetEnum to {"value": "..."} using Moshi's String adapter. The string passes
 * through as-is, with no check against any enum's constants. Reading skips unknown names, and the
 * object is built only after endObject, so a missing value fails only once the whole object has
 * been read.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MessageArgs_SetEnumJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageArgs.SetEnum>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageArgs.SetEnum {
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // {"value":"on","extra":[1]} yields SetEnum("on"); the -1 branch skips the whole extra
          // array.
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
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
    return MessageArgs.SetEnum(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageArgs.SetEnum?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the text built here.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MessageArgs.SetEnum").append(')') }
}
