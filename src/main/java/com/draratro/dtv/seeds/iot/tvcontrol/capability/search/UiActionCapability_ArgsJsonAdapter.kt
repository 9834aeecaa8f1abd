/*
 * Reads and writes UiActionCapability.Args as a JSON object, using one String adapter from Moshi
 * for both fields. fromJson matches each name by its index in options and skips unknown names, so
 * any absent field stays null. toJson always writes both names.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UiActionCapability_ArgsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UiActionCapability.Args>() {
  /**
   * Index 0 is action and index 1 is plugin_id, which the when branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "plugin_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UiActionCapability.Args").append(')')
  }

  override fun fromJson(reader: JsonReader): UiActionCapability.Args {
    var action: String? = null
    var pluginId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"action":"back","x":1} gives action "back" and plugin_id null, with x
      // skipped.
      when (reader.selectName(options)) {
        0 -> action = stringAdapter.fromJson(reader)

        1 -> pluginId = stringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UiActionCapability.Args(
        action = action,
        plugin_id = pluginId,
    )
  }

  override fun toJson(writer: JsonWriter, value_: UiActionCapability.Args?) {
    // A null Args is rejected here, while null field values are left to stringAdapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("plugin_id")
    stringAdapter.toJson(writer, value_.plugin_id)
    writer.endObject()
  }
}
