/*
 * Reads and writes AvailableInputsArgs as a JSON object whose single required key,
 * available_inputs, holds an array of input items. Each array element goes through the adapter
 * that Moshi supplies for InputItem. Reading fails if the key is absent or explicitly null, and
 * skips any other key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AvailableInputsCapability_AvailableInputsArgsJsonAdapter(moshi: Moshi) :
  JsonAdapter<AvailableInputsCapability.AvailableInputsArgs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("available_inputs")

  /**
   * Types.newParameterizedType describes List<InputItem>, so Moshi can supply a list adapter whose
   * elements use the InputItem adapter.
   */
  private val listAdapter: JsonAdapter<List<AvailableInputsCapability.InputItem>> =
      moshi.adapter<List<AvailableInputsCapability.InputItem>>(Types.newParameterizedType(List::class.java,
      AvailableInputsCapability.InputItem::class.java), emptySet(), "availableInputs")

  
  public override fun fromJson(reader: JsonReader):
      AvailableInputsCapability.AvailableInputsArgs {
    var availableInputs: List<AvailableInputsCapability.InputItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here. For example, {"available_inputs": null} throws rather
        // than producing an empty list.
        0 -> availableInputs = listAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("availableInputs", "available_inputs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after the whole object has been consumed, so {} reaches it and throws
    // the missing-property error.
    return AvailableInputsCapability.AvailableInputsArgs(
        availableInputs = availableInputs ?: throw Util.missingProperty("availableInputs",
            "available_inputs", reader)
    )
  }

  
  public override fun toJson(writer: JsonWriter, value: AvailableInputsCapability.AvailableInputsArgs?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("available_inputs")
    listAdapter.toJson(writer, value.availableInputs)
    writer.endObject()
  }

  
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("AvailableInputsCapability.AvailableInputsArgs")
          .append(')')
      }
}
