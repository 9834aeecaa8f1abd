/*
 * Reads and writes MessageArgs.PlusInt as a JSON object with one int field named value. fromJson
 * walks every name, keeps the value field and skips the others, then builds the object after
 * endObject. toJson writes that same single field, so writing a PlusInt and reading it back gives
 * an equal PlusInt.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageArgs_PlusIntJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageArgs.PlusInt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageArgs.PlusInt {
    var value_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, 0 for value, or -1 for any other name, so
      // {"value":3,"x":1} gives PlusInt(3).
      when (reader.selectName(options)) {
        0 -> {
          value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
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
    // If value appears twice, the last one is kept. An absent key throws here, while an explicit
    // null throws inside the loop.
    return MessageArgs.PlusInt(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageArgs.PlusInt?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MessageArgs.PlusInt").append(')') }
}
