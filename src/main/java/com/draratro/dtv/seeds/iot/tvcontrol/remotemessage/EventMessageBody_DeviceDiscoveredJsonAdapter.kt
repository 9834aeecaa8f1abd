/*
 * Converts EventMessageBody.DeviceDiscovered to and from a JSON object with "name" and "details"
 * keys, passing each value to an adapter taken from Moshi at construction. Reading accepts keys in
 * any order, skips unknown ones and throws if either field is null or absent. Writing emits name,
 * then details.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class EventMessageBody_DeviceDiscoveredJsonAdapter(moshi: Moshi) : JsonAdapter<EventMessageBody.DeviceDiscovered>() {
  /**
   * selectName returns the index in this list: 0 for "name", 1 for "details", and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "details")

  private val nameAdapter: JsonAdapter<EventMessageBody.EventName> =
      moshi.adapter(EventMessageBody.EventName::class.java, emptySet(), "name")

  private val detailsAdapter: JsonAdapter<EventMessageDetails.DeviceDiscovered> =
      moshi.adapter(EventMessageDetails.DeviceDiscovered::class.java, emptySet(), "details")

  override fun fromJson(reader: JsonReader): EventMessageBody.DeviceDiscovered {
    var name: EventMessageBody.EventName? = null
    var details: EventMessageDetails.DeviceDiscovered? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, while a key that never appears is caught after the loop
        // by missingProperty.
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> details = detailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details", "details",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together consume the unknown key and its whole value, nested
          // objects included, so the loop resumes on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EventMessageBody.DeviceDiscovered(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        details = details ?: throw Util.missingProperty("details", "details", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EventMessageBody.DeviceDiscovered?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes one object holding the "name" and "details" properties.
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("details")
    detailsAdapter.toJson(writer, value.details)
    writer.endObject()
  }

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(")
      append("EventMessageBody.DeviceDiscovered")
      append(')')
    }
}
