/*
 * Converts State to and from a JSON object with a single applications key, whose array is handled
 * element by element through the ApplicationInfo conversion. Reading skips unknown keys and fails
 * when applications is null or absent. Writing always emits that one key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.application

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

/** Generated JSON adapter for ApplicationInfoCapability.State. */
class ApplicationInfoCapability_StateJsonAdapter(moshi: Moshi) :
  JsonAdapter<ApplicationInfoCapability.State>() {

  private val options: JsonReader.Options = JsonReader.Options.of("applications")

  /**
   * Requested from Moshi as a List of ApplicationInfo, so each element uses the adapter Moshi
   * finds for ApplicationInfo.
   */
  private val listAdapter: JsonAdapter<List<ApplicationInfoCapability.ApplicationInfo>> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, ApplicationInfoCapability.ApplicationInfo::class.java),
      emptySet(),
      "applications",
    )

  override fun toString(): String = "GeneratedJsonAdapter(ApplicationInfoCapability.State)"

  override fun fromJson(reader: JsonReader): ApplicationInfoCapability.State {
    var applications: List<ApplicationInfoCapability.ApplicationInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any key other than applications is skipped, so {"applications":[],"v":1} reads as an
          // empty list.
          reader.skipValue()
        }
        // A null applications value throws, while an empty array is accepted and yields an empty
        // list.
        0 ->
          applications =
            listAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("applications", "applications", reader)
      }
    }
    reader.endObject()
    // An absent applications key throws instead of defaulting to an empty list.
    return ApplicationInfoCapability.State(
      applications = applications ?: throw Util.missingProperty("applications", "applications", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApplicationInfoCapability.State?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // An empty list writes {"applications":[]}.
    writer.beginObject()
    writer.name("applications")
    listAdapter.toJson(writer, value.applications)
    writer.endObject()
  }
}
