/*
 * Lists the command kinds a capability can be sent.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

enum class CommandName {
    SET,

    PLUS,

    TOGGLE,

    POST,
}
