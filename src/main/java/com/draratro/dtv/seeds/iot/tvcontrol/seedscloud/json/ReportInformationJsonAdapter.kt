/*
 * Converts ReportInformation to and from a JSON object with the keys changes and states, each a
 * list handled by an adapter Moshi builds for the element type. Reading fills two locals key by
 * key and calls the constructor only after endObject, so key order in the input does not matter.
 * Writing always emits changes before states.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ReportInformationJsonAdapter(moshi: Moshi) : JsonAdapter<ReportInformation>() {
    /**
     * The order here fixes what selectName returns: changes is 0 and states is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("changes", "states")
    private val changesAdapter: JsonAdapter<List<CapabilityName>> = moshi.adapter<List<CapabilityName>>(Types.newParameterizedType(List::class.java, CapabilityName::class.java), emptySet(), "changes")
    private val statesAdapter: JsonAdapter<List<StateInformation>> = moshi.adapter<List<StateInformation>>(Types.newParameterizedType(List::class.java, StateInformation::class.java), emptySet(), "states")

    override fun fromJson(reader: JsonReader): ReportInformation {
        var changes: List<CapabilityName>? = null
        var states: List<StateInformation>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An absent key leaves its local null, and a repeated key is overwritten, so the last
            // value wins.
            when (reader.selectName(options)) {
                0 -> changes = changesAdapter.fromJson(reader)
                1 -> states = statesAdapter.fromJson(reader)
                -1 -> {
 // selectName returns -1 without consuming an unknown name, so both the name and its value are
 // skipped to keep the reader in step.
 reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReportInformation(
            changes = changes,
            states = states
       )
    }

    override fun toJson(writer: JsonWriter, value_: ReportInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("changes")
        changesAdapter.toJson(writer, value_.changes)
        writer.name("states")
        statesAdapter.toJson(writer, value_.states)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 for the prefix, 17 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ReportInformation").append(')')
    }
}
