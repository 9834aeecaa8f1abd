/*
 * Deserialized report input whose buildReport converts it into a Report: changes passes through
 * unchanged, and states becomes a new ArrayList of CapabilityState built from each state's name
 * and value, or stays null when states is null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonClass
import app.messages.Report
import app.statereport.CapabilityState

@JsonClass(generateAdapter = true)
data class ReportInformation (
    val changes: List<CapabilityName>?,
    val states: List<StateInformation>?
) {
    // States without a capability name are left out of the report.
    fun buildReport() = Report(
        changes,
        states?.mapNotNullTo(ArrayList()) {
            state -> state.name?.let { CapabilityState(it, state.value) }
        }
    )
}
