/*
 * Converts SupportedLanguageInformation to and from a JSON object by hand, using Moshi's streaming
 * reader and writer. Reading matches each property name against a fixed options table, sends both
 * known keys through one shared string-array adapter, and skips any other key together with its
 * value. Writing always emits both keys in the same order, passing each array to the shared
 * adapter whether it is null or not.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] class for [SupportedLanguageInformation]
 */
class SupportedLanguageInformationJsonAdapter(moshi: Moshi) :
    JsonAdapter<SupportedLanguageInformation>() {

    /**
     * The order here sets the indexes that fromJson switches on: 0 selects alexaplugin and 1
     * selects gaplugin.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "alexaplugin",
        "gaplugin"
    )

    /**
     * One adapter is reused for both fields because they share the Array<String> type.
     */
    private val stringArrayAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Util.GenericArrayTypeImpl(String::class.java),
        emptySet(),
        "alexaplugin"
    )

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("SupportedLanguageInformation")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SupportedLanguageInformation {
        // A key missing from the JSON leaves its field null instead of failing.
        var alexaPlugins: Array<String>? = null
        var gaPlugins: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> alexaPlugins = stringArrayAdapter.fromJson(reader)
                1 -> gaPlugins = stringArrayAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SupportedLanguageInformation(
            alexaplugin = alexaPlugins,
            gaplugin = gaPlugins
        )
    }

    override fun toJson(writer: JsonWriter, value: SupportedLanguageInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alexaplugin")
        stringArrayAdapter.toJson(writer, value.alexaplugin)
        writer.name("gaplugin")
        stringArrayAdapter.toJson(writer, value.gaplugin)
        writer.endObject()
    }
}
