/*
 * Converts IotSeedStatesInformation to and from a JSON object keyed states_id and states_region,
 * both optional strings. fromJson loops over the object's names and routes each known one, by its
 * options index, to a shared nullable String adapter; it skips the rest. toJson writes both keys
 * in the same order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class IotSeedStatesInformationJsonAdapter(moshi: Moshi) : JsonAdapter<IotSeedStatesInformation>() {
  @Suppress("HAS_NO_EMPTY_PATH", "SYNTHETIC")
  private val options: JsonReader.Options = JsonReader.Options.of("states_id", "states_region")

  /**
   * The label statesId is only the field name given to Moshi; the same adapter also handles
   * statesRegion.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "statesId")

  /**
   * 46 is the exact length: 21 plus 24 plus 1.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("IotSeedStatesInformation").append(')') }

  override fun fromJson(reader: JsonReader): IotSeedStatesInformation {
    var statesId: String? = null
    var statesRegion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> statesId = stringAdapter.fromJson(reader)
        1 -> statesRegion = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return IotSeedStatesInformation(
      statesId = statesId,
      statesRegion = statesRegion
    )
  }

  override fun toJson(writer: JsonWriter, value: IotSeedStatesInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("states_id")
    stringAdapter.toJson(writer, value.statesId)
    writer.name("states_region")
    stringAdapter.toJson(writer, value.statesRegion)
    writer.endObject()
  }
}
