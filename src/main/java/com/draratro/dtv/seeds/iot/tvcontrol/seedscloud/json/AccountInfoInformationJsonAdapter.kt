/*
 * Converts AccountInfoInformation to and from a JSON object, sharing one nullable string adapter
 * for all three fields. Reading matches keys by their position in options, so the order of names
 * there must match the when branches, and the object is built only after endObject.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccountInfoInformationJsonAdapter(moshi: Moshi) : JsonAdapter<AccountInfoInformation>() {
  /**
   * Indexes 0, 1 and 2 returned by selectName map to id, email and name, in that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "name")

  /**
   * Serves all three fields, since each is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AccountInfoInformation").append(')') }

  /**
   * A key missing from the input, or given as JSON null, leaves its field null; a repeated key
   * keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): AccountInfoInformation {
    var id: String? = null
    var email: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccountInfoInformation(
        id = id,
        email = email,
        name = name,
    )
  }

  /**
   * Always writes all three names, putting JSON null for a null field.
   */
  override fun toJson(writer: JsonWriter, value_: AccountInfoInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
