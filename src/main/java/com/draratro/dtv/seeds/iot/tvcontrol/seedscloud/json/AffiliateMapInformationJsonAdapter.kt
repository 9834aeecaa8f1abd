/*
 * Reads and writes AffiliateMapInformation as a two-key JSON object, using one nullable string
 * adapter for both keys. fromJson walks the object once, fills locals picked by options index, and
 * builds the result after endObject.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AffiliateMapInformationJsonAdapter(moshi: Moshi) : JsonAdapter<AffiliateMapInformation>() {
  /**
   * Index 0 is local and 1 is national; keep this list and the when branches in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("local", "national")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "local")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AffiliateMapInformation").append(')') }

  /**
   * Missing keys and JSON nulls both give null fields, and unknown keys are skipped, so extra data
   * does not make the parse fail.
   */
  override fun fromJson(reader: JsonReader): AffiliateMapInformation {
    var local: String? = null
    var national: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          local = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          national = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AffiliateMapInformation(
        local = local,
        national = national,
    )
  }

  override fun toJson(writer: JsonWriter, value_: AffiliateMapInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("local")
    nullableStringAdapter.toJson(writer, value_.local)
    writer.name("national")
    nullableStringAdapter.toJson(writer, value_.national)
    writer.endObject()
  }
}
