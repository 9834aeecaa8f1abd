/*
 * Moshi adapter that converts a Capability to and from a JSON object with name, type and props
 * keys. Each field goes through its own adapter, which is looked up from Moshi at construction.
 * fromJson collects the fields into nullable locals while scanning keys in any order, skipping
 * unknown ones. It builds the Capability only after endObject and throws if any of the three is
 * null or absent. toJson writes the three keys in the order name, type, props.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * The generated Json Adapter for [Capability]
 */
public class CapabilityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Capability>() {
  /**
   * Positions here match the when branches in fromJson: name is 0, type is 1 and props is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "props")

  private val nameAdapter: JsonAdapter<CapabilityName> =
      moshi.adapter(CapabilityName::class.java, emptySet(),
      "name")

  private val typeAdapter: JsonAdapter<CapabilityType> =
      moshi.adapter(CapabilityType::class.java, emptySet(),
      "type")

  private val propsAdapter: JsonAdapter<Props> =
      moshi.adapter(Props::class.java, emptySet(), "props")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
      "DEPRECATION_ERROR")
  override fun fromJson(reader: JsonReader): Capability {
    reader.beginObject()

    var name: CapabilityName? = null
    var type: CapabilityType? = null
    var props: Props? = null

    // A repeated key overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "name", "name", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "type", "type", reader)
        2 -> props = propsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "props", "props", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // For input with name and type but no props key, the loop ends with props still null, and
    // missingProperty is thrown for props.
    return Capability(
        name = name ?: throw Util.missingProperty("name", "name",
            reader),
        type = type ?: throw Util.missingProperty("type", "type",
            reader),
        props = props ?: throw Util.missingProperty("props", "props", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Capability?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in " +
          ".nullSafe() to write nullable values.")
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

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Capability").append(')')
      }
}
