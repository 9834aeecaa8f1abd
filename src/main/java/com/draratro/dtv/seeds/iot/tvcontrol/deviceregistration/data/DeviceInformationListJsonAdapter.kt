/*
 * Reads and writes DeviceInformationList as an object whose one known key, devices, holds an array
 * of DeviceInformation. Reading throws if any element lacks a required field, and unknown keys are
 * skipped.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DeviceInformationListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceInformationList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("devices")

  /**
   * A parameterized List type lets Moshi read each element with the DeviceInformation adapter.
   */
  private val devicesAdapter: JsonAdapter<List<DeviceInformation>?> = moshi.adapter<List<DeviceInformation>?>(Types.newParameterizedType(List::class.java, DeviceInformation::class.java), emptySet(), "devices")

  override fun fromJson(reader: JsonReader): DeviceInformationList {
    var devices: List<DeviceInformation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing or null devices key leaves devices null, not empty.
        0 -> devices = devicesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceInformationList(
        devices = devices
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceInformationList?) {
    // Null objects throw, so nullable uses wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("devices")
    devicesAdapter.toJson(writer, value.devices)
    writer.endObject()
  }

  /**
   * 43 = 21 prefix characters + 21 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DeviceInformationList").append(')') }
}
