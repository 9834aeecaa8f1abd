/*
 * Reads and writes MessageCommandGroup.Toggle as a JSON object with only name and command, each
 * handled by an adapter fetched from Moshi when this adapter is created. Unlike the variants with
 * args, decoding has no required key, so it builds the result from whatever the loop found.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class MessageCommandGroup_ToggleJsonAdapter(moshi: Moshi) :
    JsonAdapter<MessageCommandGroup.Toggle>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "command")

    private val nameAdapter: JsonAdapter<CapabilityName> =
        moshi.adapter(CapabilityName::class.java, emptySet(), "name")

    private val commandAdapter: JsonAdapter<MessageCommand> =
        moshi.adapter(
            MessageCommand::class.java, emptySet(), "command"
        )

    override fun fromJson(reader: JsonReader): MessageCommandGroup.Toggle {
        reader.beginObject()

        var name: CapabilityName? = null
        var command: MessageCommand? = null

        while (reader.hasNext()) {
            // Unknown keys, including an args key, return -1 and are skipped with their values.
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader)
                1 -> command = commandAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields may be null: {} decodes to Toggle(null, null).
        return MessageCommandGroup.Toggle(name, command)
    }

    override fun toJson(writer: JsonWriter, value: MessageCommandGroup.Toggle?) {
        // Encoding rejects a null Toggle rather than writing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("command")
        commandAdapter.toJson(writer, value.command)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("MessageCommandGroup.Toggle").append(')')
    }
}
