/*
 * Reads and writes AttributesInformation as a flat JSON object of six string keys, all nullable,
 * through one shared nullable string adapter. fromJson keeps a local per field, fills it by the
 * index that selectName returns, and constructs the object after endObject; toJson writes the keys
 * in the same fixed order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AttributesInformationJsonAdapter(moshi: Moshi) : JsonAdapter<AttributesInformation>() {
  /**
   * The position of each name is its branch number in fromJson: language 0, device_region 1,
   * package_region 2, device_unique_id 3, model_number 4, interface_version 5; reordering one
   * without the other swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("language", "device_region",
      "package_region", "device_unique_id", "model_number", "interface_version")

  /**
   * Shared by all six fields, since each is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "language")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AttributesInformation").append(')') }

  override fun fromJson(reader: JsonReader): AttributesInformation {
    var language: String? = null
    var deviceRegion: String? = null
    var packageRegion: String? = null
    var deviceUniqueId: String? = null
    var modelNumber: String? = null
    var interfaceVersion: String? = null
    // Given {"language":"en","extra":1}, language is set in branch 0, extra is skipped through the
    // -1 branch, and the other five fields stay null.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          language = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          deviceRegion = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          packageRegion = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          deviceUniqueId = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          modelNumber = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          interfaceVersion = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AttributesInformation(
        language = language,
        deviceRegion = deviceRegion,
        packageRegion = packageRegion,
        deviceUniqueId = deviceUniqueId,
        modelNumber = modelNumber,
        interfaceVersion = interfaceVersion,
    )
  }

  /**
   * A null field is written as JSON null, so all six names are emitted in order for every value.
   */
  override fun toJson(writer: JsonWriter, value_: AttributesInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)
    writer.name("device_region")
    nullableStringAdapter.toJson(writer, value_.deviceRegion)
    writer.name("package_region")
    nullableStringAdapter.toJson(writer, value_.packageRegion)
    writer.name("device_unique_id")
    nullableStringAdapter.toJson(writer, value_.deviceUniqueId)
    writer.name("model_number")
    nullableStringAdapter.toJson(writer, value_.modelNumber)
    writer.name("interface_version")
    nullableStringAdapter.toJson(writer, value_.interfaceVersion)
    writer.endObject()
  }
}
