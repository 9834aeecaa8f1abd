/*
 * Property set attached to each capability, read and written by a generated adapter. commands, get
 * and notify are required; the other fields may be null. The companion invoke offers a second
 * parameter set in which the candidate list and the range arguments default to null.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import com.draratro.dtv.seeds.iot.tvcontrol.capability.Security
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Props(
    val commands: List<MessageCommand>,
    val values: List<String>?,
    val min: Int?,
    val max: Int?,
    val span: Int?,
    val get: Boolean,
    val notify: Boolean,
    val security: Security?,
) {
    /**
     * Under the names CapabilityProcessor builds it with: candidates = values, step = span,
     * isAllowed = get, isRequired = notify.
     */
    companion object {
        operator fun invoke(
            commands: List<MessageCommand>,
            candidates: List<String>? = null,
            min: Int? = null,
            max: Int? = null,
            step: Int? = null,
            isAllowed: Boolean,
            isRequired: Boolean,
            security: Security?,
        ) = Props(commands = commands, values = candidates, min = min, max = max, span = step, get = isAllowed, notify = isRequired, security = security)
    }
}
