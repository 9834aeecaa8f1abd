/*
 * Moshi adapter that reads and writes Capabilities as a JSON object holding a single capabilities
 * array. Each element is converted by the list adapter that Moshi supplies for Capability. Reading
 * matches keys against a prepared options table and skips unknown ones. It fails on a null or
 * missing capabilities array.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The generated Json Adapter for [Capabilities]
 */
public class CapabilitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Capabilities>() {
  /**
   * In selectName results, 0 refers to this single name and -1 to any unrecognised key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("capabilities")

  private val capabilitiesAdapter: JsonAdapter<List<Capability>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Capability::class.java),
      emptySet(), "capabilities")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): Capabilities {
    reader.beginObject()

    var capabilities: List<Capability>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> capabilities = capabilitiesAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("capabilities",
            "capabilities", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // An object with no capabilities key, such as {}, arrives here with null, and missingProperty
    // is thrown.
    return Capabilities(
        capabilities = capabilities ?:
            throw Util.missingProperty("capabilities",
            "capabilities", reader)
    )
  }

  /**
   * Writing a null value throws, so callers that need null support wrap this adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: Capabilities?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("capabilities")
    capabilitiesAdapter.toJson(writer, value.capabilities)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Capabilities").append(')') }
}
