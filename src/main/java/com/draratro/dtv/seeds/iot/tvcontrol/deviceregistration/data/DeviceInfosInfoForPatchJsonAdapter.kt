/*
 * Converts between DeviceInfosInfoForPatch and a JSON object with one key, "device_infos", whose
 * value is a nested object handled by the adapter Moshi supplies for DeviceInfosInformation.
 * Reading fails if that key is absent or null, and any other key is skipped. Writing always emits
 * exactly that one key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class DeviceInfosInfoForPatchJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfosInfoForPatch>() {
  /**
   * selectName returns 0 for "device_infos" and -1 for every other key, so the when below needs
   * only those two branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_infos")

  private val deviceInfosAdapter: JsonAdapter<DeviceInfosInformation> =
      moshi.adapter(DeviceInfosInformation::class.java, emptySet(), "deviceInfos")

  @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  override fun fromJson(reader: JsonReader): DeviceInfosInfoForPatch {
    var deviceInfos: DeviceInfosInformation? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null under device_infos throws at this point. If the key appears twice, the
        // later value replaces the earlier one.
        0 -> deviceInfos = deviceInfosAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfos",
            "device_infos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // deviceInfos is still null here only when the key never appeared, so an empty object {}
    // throws missingProperty.
    return DeviceInfosInfoForPatch(
        deviceInfos ?: throw Util.missingProperty("deviceInfos", "device_infos", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceInfosInfoForPatch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("device_infos")
    deviceInfosAdapter.toJson(writer, value_.deviceInfos)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DeviceInfosInfoForPatch").append(')') }
}
