/*
 * Reads and writes a category JSON object by matching keys to constructor parameters through a
 * fixed options table and handing each value to an adapter obtained from the supplied Moshi
 * instance. While reading, fromJson records in a bit mask which of the two defaulted fields,
 * divider and span, were present. When both were present it calls the constructor directly.
 * Otherwise it passes the mask to Kotlin's synthetic defaults constructor, which is found by
 * reflection and cached. toJson writes all seven keys in a fixed order.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [JalbeVikCategoryInformation].
 */
internal class JalbeVikCategoryInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JalbeVikCategoryInformation>() {
  /**
   * The order of these names fixes the indices that selectName returns and that the when branches
   * in fromJson match on, so adding or reordering a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "icon", "description",
      "divider", "span", "speakables", "filter")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "divider")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "span")

  private val speakableListAdapter: JsonAdapter<List<JalbeVikSpeakableInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JalbeVikSpeakableInformation::class.java), emptySet(), "speakableList")

  private val filterAdapter: JsonAdapter<JalbeVikFilterInformation?> =
      moshi.adapter(JalbeVikFilterInformation::class.java, emptySet(), "filter")

  @Volatile
  private var constructorRef: Constructor<JalbeVikCategoryInformation>? = null

  override fun fromJson(reader: JsonReader): JalbeVikCategoryInformation {
    var name: String? = null
    var icon: String? = null
    var description: String? = null
    var divider: Boolean = false
    var span: Int = 0
    var speakableList: List<JalbeVikSpeakableInformation>? = null
    var filter: JalbeVikFilterInformation? = null
    // Starts with every bit set. Bit 3 (divider) and bit 4 (span) match those parameters'
    // positions and are cleared when their key is read. A bit that is still set tells the defaults
    // constructor to use that parameter's declared default. A repeated key simply overwrites the
    // earlier value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader)
        }
        1 -> {
          icon = stringAdapter.fromJson(reader)
        }
        2 -> {
          description = stringAdapter.fromJson(reader)
        }
        3 -> {
          divider = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("divider",
              "divider", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          span = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("span", "span",
              reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // A speakables key that is present with JSON null fails here, while a key that never
          // appears is caught only after the loop as a missing property.
          speakableList = speakableListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "speakableList", "speakables", reader)
        }
        6 -> {
          filter = filterAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1 and clearing bit 3 (0xfffffff7) and bit 4 (0xffffffef) gives 0xffffffe7,
    // which means both divider and span came from the JSON, so every value is known and no
    // reflection is needed.
    if (mask == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return JalbeVikCategoryInformation(
          name,
          icon,
          description,
          divider,
          span,
          speakableList ?: throw Util.missingProperty("speakableList", "speakables", reader),
          filter
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<JalbeVikCategoryInformation> =
          this.constructorRef ?: JalbeVikCategoryInformation::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, List::class.java, JalbeVikFilterInformation::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The synthetic constructor takes the seven values, then the mask and a null marker. For
      // example, with only divider present the mask is 0xfffffff7, bit 4 stays set, and span
      // becomes its declared default 1 instead of the local 0.
      return localConstructor.newInstance(
          name,
          icon,
          description,
          divider,
          span,
          speakableList ?: throw Util.missingProperty("speakableList", "speakables", reader),
          filter,
          mask,
          null
      )
    }
  }

  /**
   * Rejects a null value itself instead of writing JSON null; nullable fields are handed to their
   * adapters like any other value.
   */
  override fun toJson(writer: JsonWriter, value: JalbeVikCategoryInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("divider")
    booleanAdapter.toJson(writer, value.divider)
    writer.name("span")
    intAdapter.toJson(writer, value.span)
    writer.name("speakables")
    speakableListAdapter.toJson(writer, value.speakableList)
    writer.name("filter")
    filterAdapter.toJson(writer, value.filter)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("JalbeVikCategoryInformation").append(')') }
}
