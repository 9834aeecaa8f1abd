/*
 * Moshi adapter that reads and writes Props as a JSON object with eight keys. commands, get and
 * notify must be present and non-null. values, min, max, span and security accept null or absence
 * and then stay null. One boxed Int adapter serves min, max and span, and one Boolean adapter
 * serves get and notify. toJson names every key; whether null entries appear in the output depends
 * on the writer's serializeNulls setting.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import com.draratro.dtv.seeds.iot.tvcontrol.capability.Security
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The generated Json Adapter for [Props]
 */
public class PropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props>() {
  private val options: JsonReader.Options = JsonReader.Options.of("commands", "values", "min",
      "max", "span", "get", "notify", "security")

  private val commandsAdapter: JsonAdapter<List<MessageCommand>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageCommand::class.java), emptySet(), "commands")

  private val valuesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "values")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null for min, max or span becomes
   * a null field instead of an error.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "min")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "get")

  private val securityAdapter: JsonAdapter<Security> =
      moshi.adapter(Security::class.java, emptySet(), "security")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): Props {
    reader.beginObject()

    var commands: List<MessageCommand>? = null
    var values: List<String>? = null
    var min: Int? = null
    var max: Int? = null
    var span: Int? = null
    var get: Boolean? = null
    var notify: Boolean? = null
    var security: Security? = null

    // selectName returns the index of the key in options, or -1 for a key outside the eight, whose
    // name and value are then skipped.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> commands = commandsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("commands", "commands", reader)

        // values has no null check, so a JSON null and an absent key both leave it null.
        1 -> values = valuesAdapter.fromJson(reader)

        2 -> min = intAdapter.fromJson(reader)

        3 -> max = intAdapter.fromJson(reader)

        4 -> span = intAdapter.fromJson(reader)

        5 -> get = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("get_", "get", reader)

        6 -> notify = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("notify", "notify", reader)

        7 -> security = securityAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()

    // Example: {"commands": [], "get": true, "notify": false} yields Props with empty commands and
    // null values, min, max, span and security.
    return Props(
        commands = commands ?: throw Util.missingProperty("commands", "commands", reader),
        values = values,
        min = min,
        max = max,
        span = span,
        get = get ?: throw Util.missingProperty("get_", "get", reader),
        notify = notify ?: throw Util.missingProperty("notify", "notify", reader),
        security = security
    )
  }

  /**
   * Output key order is fixed: commands, values, min, max, span, get, notify, security.
   */
  override fun toJson(writer: JsonWriter, value: Props?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in " +
          ".nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("commands")
    commandsAdapter.toJson(writer, value.commands)
    writer.name("values")
    valuesAdapter.toJson(writer, value.values)
    writer.name("min")
    intAdapter.toJson(writer, value.min)
    writer.name("max")
    intAdapter.toJson(writer, value.max)
    writer.name("span")
    intAdapter.toJson(writer, value.span)
    writer.name("get")
    booleanAdapter.toJson(writer, value.get)
    writer.name("notify")
    booleanAdapter.toJson(writer, value.notify)
    writer.name("security")
    securityAdapter.toJson(writer, value.security)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Props").append(')')
      }
}
