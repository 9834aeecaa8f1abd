/*
 * Converts InputCapability.InputValueArgs to and from a Moshi JSON object with one string
 * property, value. fromJson reads the object field by field and builds the args only after the
 * closing brace. toJson writes that single field.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class InputCapability_InputValueArgsJsonAdapter(moshi: Moshi) :
  JsonAdapter<InputCapability.InputValueArgs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "value")

  public override fun fromJson(reader: JsonReader): InputCapability.InputValueArgs {
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for value and -1 for any other name, so {"value":"abc","x":1} yields
      // InputValueArgs("abc") and x is skipped.
      when (reader.selectName(options)) {
        // An explicit null for value throws instead of being stored.
        0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing value property throws here, after the whole object has been read.
    return InputCapability.InputValueArgs(
        value = value ?: throw Util.missingProperty("value", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: InputCapability.InputValueArgs?) {
    if (value == null) {
      // A null args object cannot be written by this adapter itself.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("InputCapability.InputValueArgs").append(')') }
}
