/*
 * Turns MessageBody to and from {"commands": [...]}. The whole array goes to a list adapter, which
 * in turn uses whatever adapter Moshi holds for MessageCommandGroup. The body is created only
 * after the object closes, so a missing or null commands field is an error, while an empty array
 * gives an empty list.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MessageBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("commands")

  /**
   * The parameterized List<MessageCommandGroup> type is needed because List::class.java alone
   * would lose the element type.
   */
  private val commandsAdapter: JsonAdapter<List<MessageCommandGroup>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageCommandGroup::class.java),
      emptySet(), "commands")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageBody {
    var commands: List<MessageCommandGroup>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          commands = commandsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commands",
              "commands", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageBody(
        commands = commands ?: throw Util.missingProperty("commands", "commands", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageBody?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("commands")
    // The element adapter writes each group in list order.
    commandsAdapter.toJson(writer, value.commands)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MessageBody").append(')') }
}
