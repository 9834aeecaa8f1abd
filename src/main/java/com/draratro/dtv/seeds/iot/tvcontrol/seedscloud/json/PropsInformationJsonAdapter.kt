/*
 * Moshi adapter for PropsInformation, whose six fields are all nullable, so no key is required and
 * no read is null-checked. The list fields use adapters built for parameterized List types, and
 * the three integer fields share one boxed Int adapter. Output always names all six keys in
 * options order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PropsInformationJsonAdapter(moshi: Moshi) : JsonAdapter<PropsInformation>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("commands", "values", "min", "max", "span", "report")

    /**
     * The element type MessageCommand is resolved through Moshi when this adapter is constructed,
     * so that lookup has to succeed for construction to succeed.
     */
    private val commandsAdapter: JsonAdapter<List<MessageCommand>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageCommand::class.java), emptySet(), "commands")

    private val valuesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "values")

    /**
     * javaObjectType requests java.lang.Integer rather than primitive int, matching the nullable
     * fields min, max and span, which all reuse this adapter.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "min")

    /**
     * The boxed Boolean type likewise matches the nullable report field.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "report")

    override fun fromJson(reader: JsonReader): PropsInformation? {
        var commands: List<MessageCommand>? = null
        var values: List<String>? = null
        var min: Int? = null
        var max: Int? = null
        var span: Int? = null
        var report: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The -1 branch comes first, but when matches by value, so branch order has no effect;
            // indices 0 to 5 follow options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    commands = commandsAdapter.fromJson(reader)
                }
                1 -> {
                    values = valuesAdapter.fromJson(reader)
                }
                2 -> {
                    min = intAdapter.fromJson(reader)
                }
                3 -> {
                    max = intAdapter.fromJson(reader)
                }
                4 -> {
                    span = intAdapter.fromJson(reader)
                }
                5 -> {
                    report = booleanAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // An empty object {} produces a PropsInformation with all six fields null.
        return PropsInformation(
            commands = commands,
            values = values,
            min = min,
            max = max,
            span = span,
            report = report
        )
    }

    /**
     * A null argument throws, while null fields inside a non-null value are still written by name
     * through their adapters.
     */
    override fun toJson(writer: JsonWriter, value: PropsInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
        writer.name("report")
        booleanAdapter.toJson(writer, value.report)
        writer.endObject()
    }

    /**
     * 38 is 21 characters of prefix plus 16 of class name plus 1.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("PropsInformation").append(')') }
}
