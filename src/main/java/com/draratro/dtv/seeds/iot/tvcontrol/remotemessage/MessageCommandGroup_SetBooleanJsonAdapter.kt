/*
 * Maps MessageCommandGroup.SetBoolean to a JSON object holding name, command and args and back,
 * each value going through its own adapter fetched from Moshi when this adapter is built. Decoding
 * scans the keys once and constructs the object only after endObject, so all three values are
 * known by then; encoding always emits name, command, args in that order.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class MessageCommandGroup_SetBooleanJsonAdapter(moshi: Moshi) :
    JsonAdapter<MessageCommandGroup.SetBoolean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "command", "args")

    private val nameAdapter: JsonAdapter<CapabilityName> =
        moshi.adapter(CapabilityName::class.java, emptySet(), "name")

    private val commandAdapter: JsonAdapter<MessageCommand> =
        moshi.adapter(
            MessageCommand::class.java, emptySet(), "command"
        )

    private val argsAdapter: JsonAdapter<MessageArgs.SetBoolean> =
        moshi.adapter(
            MessageArgs.SetBoolean::class.java, emptySet(), "args"
        )

    override fun fromJson(reader: JsonReader): MessageCommandGroup.SetBoolean {
        reader.beginObject()
        var name: CapabilityName? = null
        var command: MessageCommand? = null
        var args: MessageArgs.SetBoolean? = null

        while (reader.hasNext()) {
            // selectName gives 0, 1 or 2 for the keys in options and -1 for anything else, so
            // {"extra":5,"args":{...}} drops extra and reads args; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader)
                1 -> command = commandAdapter.fromJson(reader)
                2 -> args = argsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "args", "args", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Without an args key this throws; name and command pass through as null, so an object
        // holding only args is enough to decode.
        return MessageCommandGroup.SetBoolean(
            name, command, args ?: throw Util.missingProperty(
                "args", "args", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageCommandGroup.SetBoolean?) {
        // Null input fails instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("command")
        commandAdapter.toJson(writer, value.command)
        writer.name("args")
        argsAdapter.toJson(writer, value.args)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MessageCommandGroup.SetBoolean").append(')')
    }
}
