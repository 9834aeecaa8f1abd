/*
 * Converts Args to and from a JSON object with the keys "package_name" and "uri". fromJson reads
 * fields in any order, matching each name against options by index and skipping unknown keys. It
 * throws when either value is JSON null or absent once the object ends. toJson writes both keys in
 * a fixed order and rejects a null Args.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.application

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplicationDeepLinkCapability_ArgsJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationDeepLinkCapability.Args>() {
    /**
     * The index order matters: 0 is package_name and 1 is uri, matching the branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("package_name", "uri")

    /**
     * A single String adapter serves both fields.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "packageName")

    override fun fromJson(reader: JsonReader): ApplicationDeepLinkCapability.Args {
        reader.beginObject()
        var packageName: String? = null
        var uri: String? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, naming both the property and the JSON key.
                0 -> packageName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "packageName",
                        "package_name",
                        reader
                    )

                1 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value must be consumed so the reader stays
                    // positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-field checks run only after the whole object is read.
        if (packageName == null) {
            throw Util.missingProperty("packageName", "package_name", reader)
        }
        if (uri == null) {
            throw Util.missingProperty("uri", "uri", reader)
        }
        return ApplicationDeepLinkCapability.Args(packageName, uri)
    }

    override fun toJson(writer: JsonWriter, value: ApplicationDeepLinkCapability.Args?) {
        // Writing a null Args is refused here; nullable output needs a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("package_name")

        stringAdapter.toJson(writer, value.packageName)
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationDeepLinkCapability.Args)"
}
