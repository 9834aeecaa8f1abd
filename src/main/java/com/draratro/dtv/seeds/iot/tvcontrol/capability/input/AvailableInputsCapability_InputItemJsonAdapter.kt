/*
 * Converts InputItem to and from a JSON object with two required string keys, id and label. Both
 * keys must be present and non-null when reading, and unknown keys are skipped. A repeated key
 * keeps its last value, because each match overwrites the local. Writing emits id and then label.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AvailableInputsCapability_InputItemJsonAdapter(moshi: Moshi) :
  JsonAdapter<AvailableInputsCapability.InputItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

  /**
   * The non-null String adapter is shared by both keys; "id" only names the property for error
   * reporting.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  
  public override fun fromJson(reader: JsonReader): AvailableInputsCapability.InputItem {
    var id: String? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value fails at once. For example, {"id":"a","label":null} throws on label before
        // the object ends.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is caught only here, after the object has closed. For example, {"label":"b"}
    // reads without error but throws a missing "id" on construction.
    return AvailableInputsCapability.InputItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader)
    )
  }

  
  public override fun toJson(writer: JsonWriter, value: AvailableInputsCapability.InputItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("AvailableInputsCapability.InputItem").append(')')
      }
}
