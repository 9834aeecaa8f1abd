/*
 * Result message for a device, holding a device id, result, error type, reports and a timestamp;
 * only timestamp must be present.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
data class MessagesResultInformation(
    @JsonField(name = "device_id")
    val deviceId: String?,
    val result: Result?,
    val error: ErrorType?,
    val reports: ReportInformation?,
    val timestamp: String,
)
