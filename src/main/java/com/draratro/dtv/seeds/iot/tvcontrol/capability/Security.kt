/*
 * Holds two nullable security request strings, serialized under the keys execcommand_request and
 * getstates_request.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Security(
    @Json(name = "execcommand_request")
    val execCommandRequest: String?,
    @Json(name = "getstates_request")
    val getStatesRequest: String?,
) {
    companion object {
        fun create(
            execCommandRequestType: SecurityRequestType,
            getStatesRequestType: SecurityRequestType,
        ): Security? {
            // Example: NONE with NONCE gives Security(null, "nonce"), while NONE with NONE returns
            // no object at all.
            return if (execCommandRequestType == SecurityRequestType.NONE && getStatesRequestType == SecurityRequestType.NONE) {
                null
            } else {
                Security(execCommandRequestType.value, getStatesRequestType.value)
            }
        }
    }
}
