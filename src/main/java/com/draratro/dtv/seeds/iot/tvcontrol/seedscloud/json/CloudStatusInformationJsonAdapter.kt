/*
 * Reads and writes CloudStatusInformation as a JSON object with exactly the keys auth and iot,
 * both required. fromJson walks the object's names once and matches each against options by index.
 * It hands each value to a single StatusInformation adapter that both fields share, since they
 * have the same type. toJson writes auth, then iot, through that same adapter.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class CloudStatusInformationJsonAdapter(moshi: Moshi) : JsonAdapter<CloudStatusInformation>() {
  @Suppress("HAS_NO_EMPTY_PATH", "SYNTHETIC")
  private val options: JsonReader.Options = JsonReader.Options.of("auth", "iot")

  private val statusInformationAdapter: JsonAdapter<StatusInformation> =
      moshi.adapter(StatusInformation::class.java, emptySet(), "auth")

  /**
   * Capacity 44 is the exact length: 21 characters for the prefix, 22 for the type name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CloudStatusInformation").append(')') }

  override fun fromJson(reader: JsonReader): CloudStatusInformation {
    var auth: StatusInformation? = null
    var iot: StatusInformation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> auth = statusInformationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("auth",
            "auth", reader)
        1 -> iot = statusInformationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iot",
            "iot", reader)
      }
    }
    reader.endObject()
    return CloudStatusInformation(
      auth = auth ?: throw Util.missingProperty("auth", "auth", reader),
      iot = iot ?: throw Util.missingProperty("iot", "iot", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CloudStatusInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("auth")
    statusInformationAdapter.toJson(writer, value.auth)
    writer.name("iot")
    statusInformationAdapter.toJson(writer, value.iot)
    writer.endObject()
  }
}
