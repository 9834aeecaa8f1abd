/*
 * Converts CredentialInformation.FcmToken to and from a JSON object whose single key, token, must
 * be present and non-null. Reading skips any other key, and if token repeats, the last value wins.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class CredentialInformation_FcmTokenJsonAdapter(moshi: Moshi) :
    JsonAdapter<CredentialInformation.FcmToken>() {
  @Suppress("HAS_NO_EMPTY_PATH", "SYNTHETIC")
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * Capacity 52 equals 21 prefix characters, plus 30 for the type name, plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CredentialInformation.FcmToken").append(')') }

  override fun fromJson(reader: JsonReader): CredentialInformation.FcmToken {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for token fails here at once, while an absent key fails only after the
        // object ends, so {} reaches missingProperty.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
      }
    }
    reader.endObject()
    return CredentialInformation.FcmToken(token = token ?: throw Util.missingProperty("token",
        "token", reader))
  }

  override fun toJson(writer: JsonWriter, value: CredentialInformation.FcmToken?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
