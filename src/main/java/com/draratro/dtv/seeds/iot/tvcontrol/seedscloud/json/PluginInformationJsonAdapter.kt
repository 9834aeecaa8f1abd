/*
 * Converts PluginInformation to and from a JSON object with Moshi. fromJson reads each key once,
 * matches it by position against the options table and stores the value in a nullable local. The
 * data class is built only after endObject, so the checks for missing required fields run once the
 * whole object has been read. toJson writes all five keys in a fixed order. Both string adapters
 * are looked up from the Moshi instance at construction and reused on every call.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PluginInformationJsonAdapter(moshi: Moshi) : JsonAdapter<PluginInformation>() {
    /**
     * The order here sets the indices selectName returns (plugin_name_id is 0, faq_url is 4), so
     * reordering this list means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "plugin_name_id",
        "smart_speaker_name_id",
        "setup_url",
        "skill_url",
        "faq_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pluginNameId")

    /**
     * A separate lookup typed String? serves faq_url, the only field that accepts a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "faqUrl")

    /**
     * Locals start null so an absent key can be detected after the loop; if a key appears twice,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): PluginInformation? {
        var pluginNameId: String? = null
        var smartSpeakerNameId: String? = null
        var setupUrl: String? = null
        var skillUrl: String? = null
        var faqUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but holds null fails here at once, naming both the
                    // property and the JSON key; a key that is absent is caught only at
                    // construction below.
                    pluginNameId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pluginNameId", "plugin_name_id", reader)
                }
                1 -> {
                    smartSpeakerNameId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smartSpeakerNameId", "smart_speaker_name_id", reader)
                }
                2 -> {
                    setupUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setupUrl", "setup_url", reader)
                }
                3 -> {
                    skillUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skillUrl", "skill_url", reader)
                }
                4 -> {
                    // There is no null check here, so an explicit null and an absent key both
                    // leave faqUrl null.
                    faqUrl = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // For an unknown key selectName returns -1 without consuming the name, so both
                    // the name and its value, including any nested object or array, are skipped to
                    // keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"plugin_name_id":"a","smart_speaker_name_id":"b","setup_url":"c"} passes
        // the loop but throws missingProperty for skillUrl here.
        return PluginInformation(
            pluginNameId = pluginNameId
                    ?: throw Util.missingProperty("pluginNameId", "plugin_name_id", reader),
            smartSpeakerNameId = smartSpeakerNameId
                    ?: throw Util.missingProperty("smartSpeakerNameId", "smart_speaker_name_id", reader),
            setupUrl = setupUrl
                    ?: throw Util.missingProperty("setupUrl", "setup_url", reader),
            skillUrl = skillUrl
                    ?: throw Util.missingProperty("skillUrl", "skill_url", reader),
            faqUrl = faqUrl
        )
    }

    /**
     * Keys are written in the same order as options, and faq_url is named even when its value is
     * null.
     */
    override fun toJson(writer: JsonWriter, value: PluginInformation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plugin_name_id")
        stringAdapter.toJson(writer, value.pluginNameId)
        writer.name("smart_speaker_name_id")
        stringAdapter.toJson(writer, value.smartSpeakerNameId)
        writer.name("setup_url")
        stringAdapter.toJson(writer, value.setupUrl)
        writer.name("skill_url")
        stringAdapter.toJson(writer, value.skillUrl)
        writer.name("faq_url")
        nullableStringAdapter.toJson(writer, value.faqUrl)
        writer.endObject()
    }

    /**
     * The capacity 39 is the exact result length: 21 characters of prefix, 17 of class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("PluginInformation").append(')') }
}
