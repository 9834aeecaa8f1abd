/*
 * Reads and writes AttributesInformationContainer by combining the adapter Moshi gives for
 * AttributesInformation with a nullable string adapter for updated_at. The nested attributes
 * object is parsed by that adapter in place, then the container is built after endObject;
 * attributes is required and updated_at is not.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttributesInformationContainerJsonAdapter(moshi: Moshi) :
    JsonAdapter<AttributesInformationContainer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attributes", "updated_at")

  /**
   * Handles the whole nested object, so its key mapping lives in the adapter Moshi resolves for
   * AttributesInformation.
   */
  private val attributesInformationAdapter: JsonAdapter<AttributesInformation> =
      moshi.adapter(AttributesInformation::class.java, emptySet(), "attributes")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "updatedAt")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("AttributesInformationContainer").append(')') }

  override fun fromJson(reader: JsonReader): AttributesInformationContainer {
    var attributes: AttributesInformation? = null
    var updatedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for attributes throws here instead of being stored.
          attributes = attributesInformationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes", "attributes", reader)
        }
        1 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AttributesInformationContainer(
        attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
        updatedAt = updatedAt,
    )
  }

  override fun toJson(writer: JsonWriter, value_: AttributesInformationContainer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributes")
    attributesInformationAdapter.toJson(writer, value_.attributes)
    // updated_at is written even when null, as a JSON null value.
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
