/*
 * Reads and writes AlexaPluginInformation, whose single field is a non-null string. Unlike the
 * nullable adapters beside it, parsing fails both when the value is JSON null and when the key
 * never appears.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlexaPluginInformationJsonAdapter(moshi: Moshi) : JsonAdapter<AlexaPluginInformation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("setup_guide_url")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "setup_guide_url")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AlexaPluginInformation").append(')') }

  override fun fromJson(reader: JsonReader): AlexaPluginInformation {
    // Nullable while reading so that a key not yet seen can be told apart after the loop.
    var setupGuideUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws at once via Util.unexpectedNull, naming the field and reader
          // position, instead of waiting for the end.
          setupGuideUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setup_guide_url",
              "setup_guide_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end without the key throws via Util.missingProperty.
    return AlexaPluginInformation(
        setup_guide_url = setupGuideUrl ?: throw Util.missingProperty("setup_guide_url", "setup_guide_url", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlexaPluginInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("setup_guide_url")
    stringAdapter.toJson(writer, value_.setup_guide_url)
    writer.endObject()
  }
}
