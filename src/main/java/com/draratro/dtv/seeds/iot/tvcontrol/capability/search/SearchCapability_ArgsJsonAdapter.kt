/*
 * Converts SearchCapability.Args to and from JSON for Moshi. fromJson reads an object key by key,
 * dispatching on each key's position in options to the String or Int adapter, and leaves a field
 * null when its key is absent. toJson writes all five keys in a fixed order, including those whose
 * values are null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// Automatically generated code.  Edit at your peril!

public class SearchCapability_ArgsJsonAdapter(moshi: Moshi) :
  JsonAdapter<SearchCapability.Args>() {
  /**
   * Each name's position here is the branch number in the when of fromJson, so reordering this
   * list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("plugin_id", "action",
      "search_text", "selection_number", "payload")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "plugin_id")

  /**
   * Uses the boxed Integer type so that a JSON null can yield null instead of failing as a
   * primitive int would.
   */
  private val intAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "selection_number")

  public override fun fromJson(reader: JsonReader): SearchCapability.Args {
    var _reader: JsonReader = reader
    var pluginId: String? = null
    var action: String? = null
    var searchText: String? = null
    var selectionNumber: Int? = null
    var payload: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      // selectName returns the key's position in options, for example 3 for "selection_number", or
      // -1 for any other key. If a key repeats, the later value overwrites the earlier one.
      when (_reader.selectName(options)) {
        0 -> pluginId = stringAdapter.fromJson(_reader)
        1 -> action = stringAdapter.fromJson(_reader)
        2 -> searchText = stringAdapter.fromJson(_reader)
        3 -> selectionNumber = intAdapter.fromJson(_reader)
        4 -> payload = stringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Nothing here checks for required fields: an empty object {} yields Args with every field
    // null.
    return SearchCapability.Args(
        plugin_id = pluginId,
        action = action,
        search_text = searchText,
        selection_number = selectionNumber,
        payload = payload)
  }

  public override fun toJson(writer: JsonWriter, value: SearchCapability.Args?) {
    // A null Args is refused outright; to write null, callers must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plugin_id")
    stringAdapter.toJson(writer, value.plugin_id)
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("search_text")
    stringAdapter.toJson(writer, value.search_text)
    writer.name("selection_number")
    intAdapter.toJson(writer, value.selection_number)
    writer.name("payload")
    stringAdapter.toJson(writer, value.payload)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SearchCapability.Args").append(')')
  }
}
