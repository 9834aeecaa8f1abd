/*
 * Reads and writes CapabilityInformationList as an object whose one known key, capabilities, holds
 * an array. Each element goes through the CapabilityInformation adapter. Unknown keys are skipped
 * on reading, and toJson always writes the capabilities key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CapabilityInformationListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CapabilityInformationList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("capabilities")

  /**
   * Built from a parameterized List type, so Moshi supplies a collection adapter that reads each
   * element as CapabilityInformation.
   */
  private val capabilitiesAdapter: JsonAdapter<List<CapabilityInformation>?> = moshi.adapter<List<CapabilityInformation>?>(Types.newParameterizedType(List::class.java, CapabilityInformation::class.java), emptySet(), "capabilities")

  override fun fromJson(reader: JsonReader): CapabilityInformationList {
    var capabilities: List<CapabilityInformation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A missing or null capabilities key leaves the list null rather than empty.
      when (reader.selectName(options)) {
        0 -> capabilities = capabilitiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CapabilityInformationList(
        capabilities = capabilities
    )
  }

  override fun toJson(writer: JsonWriter, value: CapabilityInformationList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("capabilities")
    capabilitiesAdapter.toJson(writer, value.capabilities)
    writer.endObject()
  }

  /**
   * 47 = 21 prefix characters + 25 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CapabilityInformationList").append(')') }
}
