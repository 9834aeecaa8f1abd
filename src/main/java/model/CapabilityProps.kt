package model

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand

/**
 * Props of a capability as registered at the cloud; every field may be absent.
 */
data class CapabilityProps(
    val commands: List<MessageCommand>?,
    val values: List<String>?,
    val min: Int?,
    val max: Int?,
    val span: Int?,
    val report: Boolean?,
)
