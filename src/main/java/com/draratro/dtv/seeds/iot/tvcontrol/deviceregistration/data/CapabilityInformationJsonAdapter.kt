/*
 * Reads and writes CapabilityInformation as a JSON object keyed name, type and props, handing each
 * value to the Moshi adapter for its type. fromJson gathers the values in local variables and
 * builds the object after the closing brace. toJson writes all three keys in a fixed order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PropsInformation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CapabilityInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CapabilityInformation>() {
  /**
   * Each name's position is its branch number in fromJson, so reordering these means renumbering
   * the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "props")

  private val nameAdapter: JsonAdapter<CapabilityName?> =
      moshi.adapter<CapabilityName?>(CapabilityName::class.java, emptySet(), "name")

  private val typeAdapter: JsonAdapter<CapabilityType?> =
      moshi.adapter<CapabilityType?>(CapabilityType::class.java, emptySet(), "type")

  private val propsAdapter: JsonAdapter<PropsInformation?> =
      moshi.adapter<PropsInformation?>(PropsInformation::class.java, emptySet(), "props")

  override fun fromJson(reader: JsonReader): CapabilityInformation {
    var name: CapabilityName? = null
    var type: CapabilityType? = null
    var props: PropsInformation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value and a missing key leaves the field null. selectName
      // gives -1 for any other name, whose name and value are then skipped.
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader)
        1 -> type = typeAdapter.fromJson(reader)
        2 -> props = propsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CapabilityInformation(
        name = name,
        type = type,
        props = props
    )
  }

  override fun toJson(writer: JsonWriter, value: CapabilityInformation?) {
    // Null objects are refused here, so nullable uses must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("props")
    propsAdapter.toJson(writer, value.props)
    writer.endObject()
  }

  /**
   * 43 = 21 prefix characters + 21 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CapabilityInformation").append(')') }
}
