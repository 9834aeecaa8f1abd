/*
 * Converts SceneCommandsInformation to and from a JSON object with the keys device_id and
 * commands. device_id is enforced: an explicit null throws at once, and an absent key throws after
 * the object closes. commands is optional, so an explicit null and an absent key both leave it
 * null without error. Each element is converted by the MessageCommandGroup adapter obtained from
 * Moshi.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SceneCommandsInformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SceneCommandsInformation>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("device_id", "commands")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "deviceId")

    /**
     * The declared type is nullable, so a null read from JSON is kept rather than rejected.
     */
    private val commandsAdapter: JsonAdapter<List<MessageCommandGroup>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MessageCommandGroup::class.java),
        emptySet(),
        "commands"
    )

    override fun toString(): String {
        // Capacity 46 is the prefix's 21 characters plus the 24-character class name and the
        // closing parenthesis.
        return buildString(46) {
            append("GeneratedJsonAdapter(")
            append("SceneCommandsInformation").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SceneCommandsInformation {
        var deviceId: String? = null
        var commands: List<MessageCommandGroup>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }

                1 -> {
                    // There is no null check here, unlike device_id. A later duplicate key
                    // replaces an earlier list, even with null.
                    commands = commandsAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        if (deviceId == null) {
            throw Util.missingProperty("deviceId", "device_id", reader)
        }
        return SceneCommandsInformation(
            deviceId = deviceId,
            commands = commands
        )
    }

    override fun toJson(writer: JsonWriter, value_: SceneCommandsInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("commands")
        // A null commands list is passed to the list adapter as it is.
        commandsAdapter.toJson(writer, value_.commands)
        writer.endObject()
    }
}
