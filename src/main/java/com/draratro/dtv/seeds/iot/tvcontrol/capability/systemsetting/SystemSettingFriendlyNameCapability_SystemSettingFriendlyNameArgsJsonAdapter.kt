/*
 * Converts the friendly-name args to and from JSON without reflection, reading and writing a
 * single object with the key customized_friendly_name. Reading walks the object's keys and keeps
 * only that one. A missing key or a null value fails with a Moshi exception instead of producing
 * args. Writing always emits exactly that one key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.systemsetting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Vygenerovaný JsonAdapter pro SystemSettingFriendlyNameArgs.
class SystemSettingFriendlyNameCapability_SystemSettingFriendlyNameArgsJsonAdapter (moshi: Moshi) : JsonAdapter<SystemSettingFriendlyNameCapability.SystemSettingFriendlyNameArgs>() {
    /**
     * selectName returns 0 when the current key matches this entry and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customized_friendly_name")

    /**
     * Reads and writes the name value; a JSON null makes it return null, which is handled at the
     * call site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "customizedFriendlyName")

    override fun fromJson(reader: JsonReader): SystemSettingFriendlyNameCapability.SystemSettingFriendlyNameArgs {
        var customizedFriendlyName: String? = null
        reader.beginObject()
        // If the key appears more than once, the last value wins, because each match overwrites
        // the variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here with unexpectedNull, which is separate from the
                // missing-key case checked after the loop.
                0 -> customizedFriendlyName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customizedFriendlyName", "customized_friendly_name", reader
                    )
                -1 -> {
                    // Unknown keys are skipped by name and then by value, so
                    // {"other":1,"customized_friendly_name":"TV"} still reads as "TV".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so {"other":1} consumes the whole object and then fails with
        // missingProperty.
        return SystemSettingFriendlyNameCapability.SystemSettingFriendlyNameArgs(
            customizedFriendlyName = customizedFriendlyName
                ?: throw Util.missingProperty("customizedFriendlyName", "customized_friendly_name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SystemSettingFriendlyNameCapability.SystemSettingFriendlyNameArgs?) {
        // This adapter itself never writes null; a caller that needs null output has to wrap it
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customized_friendly_name")
        stringAdapter.toJson(writer, value_.customizedFriendlyName)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 87) {
        append("GeneratedJsonAdapter(").append("SystemSettingFriendlyNameCapability.SystemSettingFriendlyNameArgs").append(')')
    }
}
