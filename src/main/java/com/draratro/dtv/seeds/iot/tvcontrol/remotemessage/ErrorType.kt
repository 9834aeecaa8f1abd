/*
 * Error codes a command response can carry. Moshi reads and writes each constant by its @Json
 * name, so NOT_SUPPORTED appears in JSON as ERR_NOT_SUPPORTED_IN_CURRENT_MODE.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.squareup.moshi.Json

/**
 * error code.
 */
enum class ErrorType {
    @Json(name = "ERR_POWER_OFF")
    POWER_OFF,

    @Json(name = "ERR_COMMAND_NOT_UNDERSTOOD")
    COMMAND_NOT_UNDERSTOOD,

    @Json(name = "ERR_INTERNAL")
    INTERNAL_ERROR,

    @Json(name = "ERR_PRIVACY_POLICY_UPDATED")
    PRIVACY_POLICY_UPDATED,

    @Json(name = "ERR_INVALID_VALUE")
    INVALID_VALUE,

    @Json(name = "ERR_CONTENT_NOT_FOUND")
    CONTENT_NOT_FOUND,

    @Json(name = "ERR_VALUE_OUT_OF_RANGE")
    OUT_OF_RANGE,

    @Json(name = "ERR_NOT_SUPPORTED_IN_CURRENT_MODE")
    NOT_SUPPORTED
}
