/*
 * Maps CredentialsInformation to a JSON object with one optional key, fcm_token, whose value is
 * parsed by the FcmToken adapter obtained from Moshi. Nothing is required: an absent key and a
 * JSON null both leave the field null, and unknown keys are skipped. toJson always writes the
 * fcm_token name before handing the value to the same adapter.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CredentialsInformationJsonAdapter(moshi: Moshi) : JsonAdapter<CredentialsInformation>() {
  @Suppress("HAS_NO_EMPTY_PATH", "SYNTHETIC")
  private val options: JsonReader.Options = JsonReader.Options.of("fcm_token")

  /**
   * The label fcmTokenCredentialInformation is the Kotlin property name, while the wire key
   * fcm_token comes from options.
   */
  private val fcmTokenAdapter: JsonAdapter<CredentialInformation.FcmToken?> =
      moshi.adapter(CredentialInformation.FcmToken::class.java, emptySet(),
      "fcmTokenCredentialInformation")

  /**
   * 44 is 21 prefix characters, plus 22 for the name, plus 1.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CredentialsInformation").append(')') }

  override fun fromJson(reader: JsonReader): CredentialsInformation {
    var fcmToken: CredentialInformation.FcmToken? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> fcmToken = fcmTokenAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return CredentialsInformation(
      fcmTokenCredentialInformation = fcmToken
    )
  }

  override fun toJson(writer: JsonWriter, value: CredentialsInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fcm_token")
    fcmTokenAdapter.toJson(writer, value.fcmTokenCredentialInformation)
    writer.endObject()
  }
}
