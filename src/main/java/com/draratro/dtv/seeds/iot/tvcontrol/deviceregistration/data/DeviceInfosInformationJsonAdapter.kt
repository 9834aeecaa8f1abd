/*
 * Reads and writes DeviceInfosInformation as a flat JSON object with eight string keys. fromJson
 * puts each key's value into a nullable local, then builds the object after endObject. The six
 * required keys throw on an explicit null or when they are absent, while segment_name and
 * destination accept both. toJson writes all eight keys in a fixed order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class DeviceInfosInformationJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfosInformation>() {
  /**
   * The index order here must match the when branches below, from 0 for name to 7 for destination;
   * inserting or reordering a key shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "manufacturer_name",
      "software_version", "firmware_version", "model_name", "locale", "segment_name", "destination")

  /**
   * One non-null String adapter is shared by all six required fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * segment_name and destination are read through this adapter with no null check, so an explicit
   * JSON null leaves them null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "segmentName")

  override fun fromJson(reader: JsonReader): DeviceInfosInformation {
    // Each local stays null until its key is seen, so a null after the loop means the key was
    // absent. A repeated key overwrites the earlier value.
    var name: String? = null
    var manufacturerName: String? = null
    var softwareVersion: String? = null
    var firmwareVersion: String? = null
    var modelName: String? = null
    var locale: String? = null
    var segmentName: String? = null
    var destination: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails immediately, naming both the property and the JSON
        // key; for example {"name": null} throws here and never reaches construction.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> manufacturerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturerName",
            "manufacturer_name", reader)
        2 -> softwareVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("softwareVersion",
            "software_version", reader)
        3 -> firmwareVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firmwareVersion",
            "firmware_version", reader)
        4 -> modelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelName",
            "model_name", reader)
        5 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale", reader)
        // An absent key and an explicit null both leave segmentName null.
        6 -> segmentName = nullableStringAdapter.fromJson(reader)
        7 -> destination = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, and the first absent one throws. For example,
    // an object holding only "name" fails on manufacturerName.
    return DeviceInfosInformation(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        manufacturerName = manufacturerName ?: throw Util.missingProperty("manufacturerName",
            "manufacturer_name", reader),
        softwareVersion = softwareVersion ?: throw Util.missingProperty("softwareVersion",
            "software_version", reader),
        firmwareVersion = firmwareVersion ?: throw Util.missingProperty("firmwareVersion",
            "firmware_version", reader),
        modelName = modelName ?: throw Util.missingProperty("modelName", "model_name", reader),
        locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
        segmentName = segmentName,
        destination = destination
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceInfosInformation?) {
    // A null value cannot be written directly; callers that need nulls must use the nullSafe()
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys come out in this fixed order whatever order they had when read.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("manufacturer_name")
    stringAdapter.toJson(writer, value_.manufacturerName)
    writer.name("software_version")
    stringAdapter.toJson(writer, value_.softwareVersion)
    writer.name("firmware_version")
    stringAdapter.toJson(writer, value_.firmwareVersion)
    writer.name("model_name")
    stringAdapter.toJson(writer, value_.modelName)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.name("segment_name")
    nullableStringAdapter.toJson(writer, value_.segmentName)
    writer.name("destination")
    nullableStringAdapter.toJson(writer, value_.destination)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DeviceInfosInformation").append(')') }
}
