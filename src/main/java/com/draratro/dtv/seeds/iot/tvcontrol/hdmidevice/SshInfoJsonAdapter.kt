/*
 * Converts SshInfo to and from a JSON object by hand, reading fields by their position in a fixed
 * name list and writing both keys in order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SshInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SshInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "device_id")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "version")

  override fun toString() = "GeneratedJsonAdapter(SshInfo)"

  override fun fromJson(reader: JsonReader): SshInfo {
    reader.beginObject()
    var version: String? = null
    var deviceId: String? = null
    while (reader.hasNext()) {
      val result = reader.selectName(options)
      // Unknown keys return -1 and are skipped along with their values, so extra fields never fail
      // the parse.
      if (result == -1) {
        reader.skipName()
        reader.skipValue()
        continue
      }
      when (result) {
        0 -> version = stringAdapter.fromJson(reader)
        1 -> deviceId = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing key leaves its field null, and a repeated key keeps its last value.
    return SshInfo(
      version = version,
      deviceId = deviceId
    )
  }

  override fun toJson(writer: JsonWriter, value: SshInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    // Both keys are always written, whatever the field values hold.
    stringAdapter.toJson(writer, value.version)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}
