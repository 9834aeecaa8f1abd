/*
 * Reports whether a Wi-Fi settings transfer is in progress, as a read-only capability.
 * Availability and state both come from the TransferWifiSettingsRepository: availability reflects
 * whether a transfer is ready, and state reflects whether one is in progress. No commands are
 * advertised, and execute rejects everything. The security policy needs no request type and marks
 * access as allowed but not required.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.wifi

import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.TransferWifiSettingsRepository
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.tvcontrol.result.NotificationSource

class WifiAvailabilityCapability(
    private val transferWifiSettingsRepository: TransferWifiSettingsRepository
) : RemoteCapability.SimpleCapability {

    override val name: CapabilityName = CapabilityName.WIFI_AVAILABILITY

    private val commands = WifiAvailabilityCommands()
    private val security = WifiAvailabilitySecurityPolicy()

    /**
     * Availability depends on readiness, which is a separate question from the in-progress flag
     * that fetchState reports.
     */
    override suspend fun isAvailable(): Boolean {
        return transferWifiSettingsRepository.isTransferReady()
    }

    override suspend fun fetchState(): Any {
        // The repository is queried on every call, so the result is whatever it reports at that
        // moment, wrapped as a BoolSuccess.
        val isTransferInProgress = transferWifiSettingsRepository.isTransferInProgress()
        return BoolSuccess(TypedValue.BoolValue(isTransferInProgress))
    }

    override val request: RemoteSource get() = commands

    override val securityState: SecurityState get() = security

    override suspend fun sendCommand(): Any {
        // Returns NotificationSource.None, unlike the friendly-name capability, which returns
        // CapabilityAvailable here.
        return NotificationSource.None
    }

    /**
     * Every payload is rejected with NOT_SUPPORTED regardless of its content, which matches the
     * empty command set below.
     */
    override suspend fun execute(command: Payload): Outcome.Response {
        return Outcome.Response.ResponseFailure(ErrorType.NOT_SUPPORTED)
    }

    override val status: Toggle? get() {
        return null
    }


    /**
     * An empty set means no command is advertised for this capability.
     */
    private class WifiAvailabilityCommands : RemoteSource {
        override fun fetch(): Set<CommandName> {
            return emptySet()
        }
    }

    /**
     * Matches the friendly-name policy except that isRequired returns false.
     */
    private class WifiAvailabilitySecurityPolicy : SecurityState {
        override fun getRequestType(): SecurityRequestType = SecurityRequestType.NONE

        override fun isAllowed(): Boolean? = true

        override fun isRequired(): Boolean? = false

        override fun getPrivacyType(): SecurityRequestType = SecurityRequestType.NONE
    }
}
