/*
 * Converts ChannelArgs to and from a JSON object with four optional keys. The keys number,
 * callSign and affiliateCallSign hold strings, and contentId holds a number. Reading matches each
 * key against a fixed options table, and the index that selectName returns picks which nullable
 * local is filled. A key absent from the input leaves its field null, and unknown keys are
 * skipped. Writing passes all four fields to their adapters in a fixed order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.channel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChannelCapability_ChannelArgsJsonAdapter(moshi: Moshi) :
  JsonAdapter<ChannelCapability.ChannelArgs>() {
  /**
   * The order of these names fixes the indexes 0 to 3 that fromJson branches on, so reordering
   * them without changing the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "callSign",
      "affiliateCallSign", "contentId")

  /**
   * One String adapter serves all three text keys; the last argument only names the property for
   * Moshi's error reporting.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "number")

  /**
   * Long is looked up as its boxed Java type, so a JSON null can be read into a null contentId.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "contentId")

  
  public override fun fromJson(reader: JsonReader): ChannelCapability.ChannelArgs {
    var number: String? = null
    var callSign: String? = null
    var affiliateCallSign: String? = null
    var contentId: Long? = null
    // The reader must be positioned at the start of an object, or beginObject throws.
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"contentId": 42, "x": 1} yields contentId 42, skips "x", and leaves the
      // three string fields null.
      when (reader.selectName(options)) {
        0 -> number = stringAdapter.fromJson(reader)
        1 -> callSign = stringAdapter.fromJson(reader)
        2 -> affiliateCallSign = stringAdapter.fromJson(reader)
        3 -> contentId = longAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelCapability.ChannelArgs(
        number = number,
        callSign = callSign,
        affiliateCallSign = affiliateCallSign,
        contentId = contentId
    )
  }

  
  public override fun toJson(writer: JsonWriter, value: ChannelCapability.ChannelArgs?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    stringAdapter.toJson(writer, value.number)
    writer.name("callSign")
    stringAdapter.toJson(writer, value.callSign)
    writer.name("affiliateCallSign")
    stringAdapter.toJson(writer, value.affiliateCallSign)
    writer.name("contentId")
    longAdapter.toJson(writer, value.contentId)
    writer.endObject()
  }

  
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ChannelCapability.ChannelArgs").append(')')
      }
}
