package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import json.reflect.f_2

/**
 * error code.
 */
enum class ErrorType {
    /**
     * Annotated names differ from constant names (INTERNAL_ERROR is ERR_INTERNAL), so renaming a
     * constant keeps the annotated name.
     */
    @f_2(name = "ERR_POWER_OFF")
    POWER_OFF,

    @f_2(name = "ERR_COMMAND_NOT_UNDERSTOOD")
    COMMAND_NOT_UNDERSTOOD,

    @f_2(name = "ERR_INTERNAL")
    INTERNAL_ERROR,

    @f_2(name = "ERR_PRIVACY_POLICY_UPDATED")
    PRIVACY_POLICY_UPDATED,

    @f_2(name = "ERR_INVALID_VALUE")
    INVALID_VALUE,

    @f_2(name = "ERR_CONTENT_NOT_FOUND")
    CONTENT_NOT_FOUND,

    @f_2(name = "ERR_VALUE_OUT_OF_RANGE")
    OUT_OF_RANGE,

    @f_2(name = "ERR_NOT_SUPPORTED_IN_CURRENT_MODE")
    NOT_SUPPORTED
}
