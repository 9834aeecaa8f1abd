/*
 * Reads and writes MessageArgs.Post as a JSON object whose only field, args, is converted by
 * whatever JSONObject adapter the Moshi instance supplies. Unknown names are skipped, and the Post
 * is built only after the whole object has been consumed.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

internal class MessageArgs_PostJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageArgs.Post>() {
  private val options: JsonReader.Options = JsonReader.Options.of("args")

  private val jsonObjectAdapter: JsonAdapter<JSONObject> = moshi.adapter(JSONObject::class.java,
      emptySet(), "args")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MessageArgs.Post {
    var args: JSONObject? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null args fails here with the reader's path, which is a different error
          // from the missing-field one raised after the loop.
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
    return MessageArgs.Post(
        args = args ?: throw Util.missingProperty("args", "args", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: MessageArgs.Post?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("args")
    jsonObjectAdapter.toJson(writer, value.args)
    writer.endObject()
  }

  /**
   * Capacity 38 is exactly the length of the name string built below: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MessageArgs.Post").append(')') }
}
