/*
 * Converts the top-level JSON object with the keys layoutDirection and categories to and from
 * JalbeVikInformation. Each category goes through the list adapter that Moshi returns for
 * JalbeVikCategoryInformation, so nested objects are handled by that type's adapter. Both fields
 * are required and neither has a default, so the constructor is called directly without a mask.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [JalbeVikInformation].
 */
internal class JalbeVikInformationJsonAdapter(moshi: Moshi) : JsonAdapter<JalbeVikInformation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("layoutDirection", "categories")

  private val directionAdapter: JsonAdapter<JalbeVikContent.Direction> =
      moshi.adapter(JalbeVikContent.Direction::class.java, emptySet(), "layoutDirection")

  private val categoriesAdapter: JsonAdapter<List<JalbeVikCategoryInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JalbeVikCategoryInformation::class.java), emptySet(), "categories")

  override fun fromJson(reader: JsonReader): JalbeVikInformation {
    var layoutDirection: JalbeVikContent.Direction? = null
    var categories: List<JalbeVikCategoryInformation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key present with JSON null fails at once through unexpectedNull, while a key that
          // never appears fails after the loop through missingProperty; an empty categories array
          // is accepted.
          layoutDirection = directionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "layoutDirection", "layoutDirection", reader)
        }
        1 -> {
          categories = categoriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "categories", "categories", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JalbeVikInformation(
        layoutDirection = layoutDirection ?: throw Util.missingProperty("layoutDirection",
            "layoutDirection", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories",
            reader)
    )
  }

  /**
   * Rejects a null value instead of writing JSON null, then writes the direction before the
   * categories.
   */
  override fun toJson(writer: JsonWriter, value: JalbeVikInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layoutDirection")
    directionAdapter.toJson(writer, value.layoutDirection)
    writer.name("categories")
    categoriesAdapter.toJson(writer, value.categories)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JalbeVikInformation").append(')') }
}
