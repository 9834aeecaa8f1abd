/*
 * Converts ApplicationInfo to and from JSON objects with the keys id, label and banner_uri, using
 * one String adapter for all three. fromJson reads the keys in any order into nullable locals and
 * builds the object only after endObject. This lets it tell explicit nulls apart from absent keys.
 * toJson writes the three keys in a fixed order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.application

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

/** Generated JSON adapter for ApplicationInfoCapability.ApplicationInfo. */
class ApplicationInfoCapability_ApplicationInfoJsonAdapter(moshi: Moshi) :
  JsonAdapter<ApplicationInfoCapability.ApplicationInfo>() {

  /**
   * The positions in this list are the indices that selectName returns, so the when branches below
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "banner_uri")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(ApplicationInfoCapability.ApplicationInfo)"

  override fun fromJson(reader: JsonReader): ApplicationInfoCapability.ApplicationInfo {
    var id: String? = null
    var label: String? = null
    var bannerUri: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value. For example, {"id":"a","id":"b",...} gives
      // id b.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unrecognized key such as "extra" is consumed together with its value, so reading
          // continues with the next key.
          reader.skipValue()
        }
        // An explicit JSON null fails at once, with an error that names both the property and its
        // JSON key.
        0 ->
          id =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 ->
          label =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        2 ->
          bannerUri =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerUri", "banner_uri", reader)
      }
    }
    reader.endObject()
    // A key that never appeared fails here. For example, an object with only id and label throws
    // for bannerUri.
    return ApplicationInfoCapability.ApplicationInfo(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      label = label ?: throw Util.missingProperty("label", "label", reader),
      bannerUri = bannerUri ?: throw Util.missingProperty("bannerUri", "banner_uri", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: ApplicationInfoCapability.ApplicationInfo?) {
    if (value == null) {
      // Null is rejected instead of written, so callers that need to write null must wrap the
      // adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("banner_uri")
    stringAdapter.toJson(writer, value.bannerUri)
    writer.endObject()
  }
}
