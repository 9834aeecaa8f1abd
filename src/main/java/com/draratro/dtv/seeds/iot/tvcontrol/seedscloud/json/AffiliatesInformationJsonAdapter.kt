/*
 * Reads and writes AffiliatesInformation as a JSON object with one affiliates key, handing the
 * array to a list adapter obtained from Moshi. That list adapter in turn uses whatever adapter
 * Moshi resolves for AffiliateMapInformation for each element.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AffiliatesInformationJsonAdapter(moshi: Moshi) : JsonAdapter<AffiliatesInformation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("affiliates")

  /**
   * Built from a parameterized List type so Moshi can find an adapter for the element type; a
   * plain List class would not carry AffiliateMapInformation.
   */
  private val nullableListOfAffiliateMapInformationAdapter:
      JsonAdapter<List<AffiliateMapInformation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AffiliateMapInformation::class.java),
      emptySet(), "affiliates")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AffiliatesInformation").append(')') }

  /**
   * A missing affiliates key or a JSON null leaves the list null rather than empty.
   */
  override fun fromJson(reader: JsonReader): AffiliatesInformation {
    var affiliates: List<AffiliateMapInformation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          affiliates = nullableListOfAffiliateMapInformationAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AffiliatesInformation(
        affiliates = affiliates,
    )
  }

  override fun toJson(writer: JsonWriter, value_: AffiliatesInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("affiliates")
    nullableListOfAffiliateMapInformationAdapter.toJson(writer, value_.affiliates)
    writer.endObject()
  }
}
