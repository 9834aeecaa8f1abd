/*
 * Converts EventMessageDetails.DeviceDiscovered to and from a JSON object holding a single
 * "plugin_id" key, using the PluginId adapter taken from Moshi at construction. Reading ignores
 * unknown keys and requires plugin_id to be present and non-null. Writing rejects a null value.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class EventMessageDetails_DeviceDiscoveredJsonAdapter(moshi: Moshi) : JsonAdapter<EventMessageDetails.DeviceDiscovered>() {
  /**
   * selectName returns 0 for "plugin_id" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("plugin_id")

  private val pluginIdAdapter: JsonAdapter<EventMessageDetails.DeviceDiscovered.PluginId> =
      moshi.adapter(EventMessageDetails.DeviceDiscovered.PluginId::class.java, emptySet(), "pluginId")

  override fun fromJson(reader: JsonReader): EventMessageDetails.DeviceDiscovered {
    var pluginId: EventMessageDetails.DeviceDiscovered.PluginId? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Both error helpers are passed the Kotlin name pluginId and the JSON key plugin_id.
        0 -> pluginId = pluginIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pluginId",
            "plugin_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For example, {"plugin_id":"alexa_plugin","x":{}} still yields ALEXA, because the whole
          // "x" value is skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EventMessageDetails.DeviceDiscovered(
        pluginId = pluginId ?: throw Util.missingProperty("pluginId", "plugin_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EventMessageDetails.DeviceDiscovered?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes one object holding the "plugin_id" property.
    writer.beginObject()
    writer.name("plugin_id")
    pluginIdAdapter.toJson(writer, value.pluginId)
    writer.endObject()
  }

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(")
      append("EventMessageDetails.DeviceDiscovered")
      append(')')
    }
}
