/*
 * Exposes a device's remote-start setting as an enum capability, translating between the
 * capability's state values and the strings the device control trait stores. Reads and writes both
 * go through one trait that is looked up lazily. fetchState reads the trait's remoteStart state
 * and maps it back to a state value. execute maps an incoming enum value forward and runs the
 * trait's setRemoteStart command. Every lookup or mapping miss is logged and returned as a failure
 * result rather than thrown, and trait calls run on the IO dispatcher.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.remotestart

import app.capability2.NoneSecurityCapability as BundleFactory
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureDup
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import repository.DeviceControlRepository
import androidx.core.os.bundleOf

/**
 * Remote Start Capability.
 *
 * @param repositoryImpl DeviceControlRepositoryImpl
 */
class RemoteStartCapability(repositoryImpl: DeviceControlRepositoryImpl) : RemoteCapability.EnumCapability {
    override val name: CapabilityName = CapabilityName.REMOTE_START

    private val repository: DeviceControlRepository = repositoryImpl
    private val stateRegistry = RemoteStartAvailabilityProvider()
    private val commandRegistry = BundleFactory()
    /**
     * Cached after the first successful lookup; it stays null while the trait is missing, so each
     * later call asks the repository again.
     */
    private var trait: Trait? = null

    /**
     * Get trait.
     *
     * @return if successful, returns Trait, otherwise returns null
     */
    private suspend fun getTrait(): Trait? {
        trait?.let {
            return it
        }

        val traitName = "com.draratro.dtv.devicecontrolservice.trait.REMOTE_START"
        trait = repository.getTrait(traitName)

        if (trait == null) {
            Logger2.log("Trait is not found. traitName=$traitName")
        }

        return trait
    }

    override suspend fun isAvailable(): Boolean {
        return withContext(Dispatchers.IO) {
            val trait = getTrait()
            // A missing trait reports the capability as unavailable instead of failing.
            trait?.isAvailable() ?: false
        }
    }

    override suspend fun fetchState(): Any {
        return withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext ErrorFailureDup(
                ErrorType.INTERNAL_ERROR,
            )

            val state = trait.getState("remoteStart")
            if (state == null) {
                Logger2.log("State is not found. stateName=" + "remoteStart")
                return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
            }

            val value = state.stringValue
            if (value == null) {
                Logger2.log("valueAsString is failed.")
                return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
            }

            // Reverse lookup by the stored string: "true" matches ON_APP and yields "on_app". An
            // unknown stored string becomes INTERNAL_ERROR, not INVALID_VALUE.
            val mode = RemoteStart.entries.firstOrNull { it.dcsValue == value }
            if (mode == null) {
                Logger2.log("dcsValue is not supported. dcsValue=$value")
                return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
            }

            EnumSuccess(TypedValue.EnumValue(mode.stateValue))
        }
    }

    override val request: RemoteSource.ListSource
        get() = stateRegistry

    override val securityState: SecurityState
        get() = commandRegistry

    override val status: Toggle? = null

    override suspend fun sendCommand(): StateKey {
        // Uses the same trait and state names as getTrait and fetchState, so the key names the
        // state this capability reads.
        return StateKey("com.draratro.dtv.devicecontrolservice.trait.REMOTE_START", "remoteStart")
    }

    override suspend fun execute(payload: Payload): Outcome.Report {
        return withContext(Dispatchers.IO) {
            if (payload !is Payload.TypedPayload.EnumPayload) {
                Logger2.log("request is not supported. command=$payload")
                return@withContext Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
            }

            val value = payload.valueHolder

            // The value is checked before the trait lookup, so a bad value yields INVALID_VALUE
            // even when the trait is absent.
            val remoteStart = RemoteStart.entries.firstOrNull { it.stateValue == value.value } ?: run {
                Logger2.log("Invalid parameter. value=$value")
                return@withContext Outcome.Report.ReportFailure(ErrorType.INVALID_VALUE)
            }

            val remoteStartStr = remoteStart.dcsValue
            val trait = getTrait() ?: return@withContext Outcome.Report.ReportFailure(
                ErrorType.INTERNAL_ERROR,
            )
            val command = trait.getCommand("setRemoteStart")
            if (command == null) {
                Logger2.log("Command is not found. commandName=" + "setRemoteStart")
                return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
            }

            // For example, a payload of "on_network" sends remoteStart = "true4magicpacket".
            val option = bundleOf("remoteStart" to remoteStartStr)
            val result = command.execute(option)
            val ERROR_CONVERT_MAP = ErrorTypeMappings.BASE_RESULT_ERROR_MAP
            if (result.isSuccess) {
                // Success echoes the caller's own value holder; the state is not read back from
                // the trait.
                Outcome.Report.ReportSuccess(value)
            } else {
                // Error types that have no entry in the map fall back to INTERNAL_ERROR.
                Outcome.Report.ReportFailure(ERROR_CONVERT_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    /**
     * Each entry pairs the capability-facing value with the trait's stored string. Values in both
     * columns must stay unique, because lookups in either direction take the first match.
     */
    enum class RemoteStart(val stateValue: String, val dcsValue: String) {
        OFF("off", "false"),
        ON_NETWORK("on_network", "true4magicpacket"),
        ON_APP("on_app", "true"),
    }
}
