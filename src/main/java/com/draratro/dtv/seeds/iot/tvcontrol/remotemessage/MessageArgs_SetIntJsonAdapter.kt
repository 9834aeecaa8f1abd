/*
 * Reads and writes MessageArgs.SetInt as a one-field JSON object, handing the number to Moshi's
 * Int adapter. It mirrors the PlusInt adapter step for step, and only the produced type differs,
 * so the JSON alone cannot tell a SetInt from a PlusInt.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MessageArgs_SetIntJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageArgs.SetInt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageArgs.SetInt {
    var value_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The Int adapter throws on a value it cannot hold as an Int, such as 2.5, instead of
          // truncating it.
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
    return MessageArgs.SetInt(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageArgs.SetInt?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * Capacity 40 matches the built string's length.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MessageArgs.SetInt").append(')') }
}
