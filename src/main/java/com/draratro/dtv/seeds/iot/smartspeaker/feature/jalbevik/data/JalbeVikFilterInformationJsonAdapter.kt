/*
 * Converts a filter JSON object with the keys capability and version to and from
 * JalbeVikFilterInformation, using Moshi adapters for CapabilityName and boxed Int. Neither key is
 * required: a missing key or a JSON null leaves the field null, and unknown keys are skipped.
 * Since there are no defaulted parameters, the constructor is always called directly.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * [JsonAdapter] for [JalbeVikFilterInformation].
 */
internal class JalbeVikFilterInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JalbeVikFilterInformation>() {
  /**
   * Index 0 is capability and index 1 is version; the when branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("capability", "version")

  private val capabilityAdapter: JsonAdapter<CapabilityName> =
      moshi.adapter(CapabilityName::class.java, emptySet(), "capability")

  private val versionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  override fun fromJson(reader: JsonReader): JalbeVikFilterInformation {
    var capability: CapabilityName? = null
    var version: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          capability = capabilityAdapter.fromJson(reader)
        }
        1 -> {
          version = versionAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JalbeVikFilterInformation(
        capability = capability,
        version = version
    )
  }

  /**
   * Names are written in a fixed order, capability then version, and each field goes to its
   * adapter even when it is null.
   */
  override fun toJson(writer: JsonWriter, value: JalbeVikFilterInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("capability")
    capabilityAdapter.toJson(writer, value.capability)
    writer.name("version")
    versionAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("JalbeVikFilterInformation").append(')') }
}
