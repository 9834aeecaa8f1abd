package com.draratro.dtv.seeds.iot.tvcontrol.capability

/**
 * Maps each request type to its JSON string; NONE has none.
 */
enum class SecurityRequestType(val value: String?) {
    NONE(null),
    NONCE("nonce"),
}
