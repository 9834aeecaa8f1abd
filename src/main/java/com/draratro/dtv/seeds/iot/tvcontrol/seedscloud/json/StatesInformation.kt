package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import app.statereport.CapabilityState
import com.draratro.dtv.seeds.iot.tvcontrol.common.PhantomString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * Complete capability state description.
 *
 * @property statesToken token sent along with the states.
 * @property states list of capability states.
 * @property timestamp ISO 8601 string of an instant.
 */
@JsonClass(generateAdapter = true)
internal data class StatesInformation(
    @Json(name = "states_token") val statesToken: String,
    val states: List<StateInformation>?,
    val timestamp: String?
) {
    companion object {
        /**
         * Builds a payload stamped with the current time as an ISO_INSTANT string, in UTC with a
         * trailing Z. A null states list stays null rather than becoming empty, and each entry
         * copies only name and value.
         */
        fun create(statesToken: PhantomString<*>, states: List<CapabilityState>?): StatesInformation {
            return StatesInformation(
                statesToken = statesToken.value,
                states = states?.map { state ->
                    StateInformation(
                        name = state.name,
                        value = state.value
                    )
                },
                timestamp = DateTimeFormatter.ISO_INSTANT.format(Instant.now())
            )
        }
    }
}
