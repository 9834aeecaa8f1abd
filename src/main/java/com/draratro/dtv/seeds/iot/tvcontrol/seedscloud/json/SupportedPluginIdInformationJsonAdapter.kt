/*
 * Decodes and encodes SupportedPluginIdInformation with Moshi's streaming API and treats
 * plugin_ids as mandatory. fromJson walks the object, routes the plugin_ids key through a
 * List<String> adapter, skips every other key, and builds the result only after endObject. A JSON
 * null for the key fails at once, while a missing key fails only after the whole object has been
 * read. toJson writes the single key and refuses a null value.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SupportedPluginIdInformationJsonAdapter(moshi: Moshi) : JsonAdapter<SupportedPluginIdInformation>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("plugin_ids")

    /**
     * Built from a parameterized List<String> type so that the element type is kept despite
     * erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "plugin_ids"
        )

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("SupportedPluginIdInformation")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SupportedPluginIdInformation {
        // Stays null until plugin_ids is seen; if the key appears twice, the last value wins.
        var pluginIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    pluginIds = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "plugin_ids",
                            "plugin_ids",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        // Example: {"other":1} leaves pluginIds null, so missingProperty is thrown here.
        return SupportedPluginIdInformation(
            plugin_ids = pluginIds
                ?: throw Util.missingProperty("plugin_ids", "plugin_ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SupportedPluginIdInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plugin_ids")
        listOfStringAdapter.toJson(writer, value.plugin_ids)
        writer.endObject()
    }
}
