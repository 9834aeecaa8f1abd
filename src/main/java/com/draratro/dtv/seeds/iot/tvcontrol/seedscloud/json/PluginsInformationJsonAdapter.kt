/*
 * Reads and writes PluginsInformation as a JSON object holding two optional plugin entries. Both
 * entries are decoded and encoded through one PluginInformation adapter obtained from Moshi, so
 * the rules for each nested object live in that adapter. Unknown keys are skipped.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PluginsInformationJsonAdapter(moshi: Moshi) : JsonAdapter<PluginsInformation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("alexaplugin", "gaplugin")

    /**
     * One adapter serves both fields because they have the same type.
     */
    private val pluginInformationAdapter: JsonAdapter<PluginInformation> =
        moshi.adapter(PluginInformation::class.java, emptySet(), "alexaplugin")

    override fun fromJson(reader: JsonReader): PluginsInformation? {
        var alexaplugin: PluginInformation? = null
        var gaplugin: PluginInformation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is alexaplugin and index 1 is gaplugin, following options; a duplicate key
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    alexaplugin = pluginInformationAdapter.fromJson(reader)
                }
                1 -> {
                    gaplugin = pluginInformationAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither key is required, so an empty object yields both fields null.
        return PluginsInformation(
            alexaplugin = alexaplugin,
            gaplugin = gaplugin
        )
    }

    /**
     * Both keys are always named on output, and a null entry is handed to the nested adapter as
     * null.
     */
    override fun toJson(writer: JsonWriter, value: PluginsInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alexaplugin")
        pluginInformationAdapter.toJson(writer, value.alexaplugin)
        writer.name("gaplugin")
        pluginInformationAdapter.toJson(writer, value.gaplugin)
        writer.endObject()
    }

    /**
     * 40 is 21 characters of prefix plus 18 of class name plus 1.
     */
    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("PluginsInformation").append(')') }
}
