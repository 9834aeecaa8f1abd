/*
 * Moshi adapter that converts CommandArgs to and from a JSON object with the fields "contentId"
 * and "packageName". Reading matches names against a prebuilt options table, skips unknown fields,
 * and requires packageName to be present and non-null; writing emits both fields in a fixed order
 * and rejects a null CommandArgs.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class SelectMediaCapability_CommandArgsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SelectMediaCapability.CommandArgs>() {
  /**
   * The order here sets the indices that fromJson branches on: 0 for contentId, 1 for packageName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "contentId", 
      "packageName")

  private val contentIdAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "contentId")

  private val packageNameAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "packageName")

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("SelectMediaCapability.CommandArgs").append(')')
      }

  public override fun fromJson(reader: JsonReader): SelectMediaCapability.CommandArgs {
    var contentId: String? = null
    var packageName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // contentId may be null or absent and then reaches the constructor as null; a repeated
        // name overwrites the earlier value.
        0 -> contentId = contentIdAdapter.fromJson(reader)
        1 -> packageName = packageNameAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("packageName", "packageName",
              reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A packageName that never appeared fails here, so {"contentId":"a"} throws while
    // {"packageName":"p"} gives contentId null.
    return SelectMediaCapability.CommandArgs(
        contentId = contentId,
        packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader)
    )
  }

  /**
   * Both names are written each time, in the same order as the options table.
   */
  public override fun toJson(writer: JsonWriter, value: SelectMediaCapability.CommandArgs?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentId")
    contentIdAdapter.toJson(writer, value.contentId)
    writer.name("packageName")
    packageNameAdapter.toJson(writer, value.packageName)
    writer.endObject()
  }
}
