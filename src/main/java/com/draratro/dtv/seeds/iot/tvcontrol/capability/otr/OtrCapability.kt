/*
 * Exposes recording on/off as a capability that accepts only boolean payloads and forwards them to
 * a device-control repository through one of two strategies. A lazily shared flow builds the V2
 * strategy and checks its availability, emitting it if available and a V1 strategy otherwise. The
 * first collection makes this choice, and later reads reuse the replayed value, so one instance
 * picks a strategy once. Each strategy caches the trait it finds and maps repository failures to
 * ErrorType, falling back to INTERNAL_ERROR when no mapping exists.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.otr

import android.os.Bundle
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as DeviceControlTrait
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import app.tvcontrol.result.RemoteCapability.SimpleCapability
import app.tvcontrol.result.ErrorFailure as ErrorFailureCopy
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Outcome.Response.ResponseFailure
import app.tvcontrol.result.Outcome.Response.ResponseSuccess
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteSource as Request
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue.BoolValue
import repository.DeviceControlRepository
import tvcontrol.commands.DisabledFlag as DefaultToggle
import app.tvcontrol.result.RemoteSource
import timber.log.Timber

internal class OtrCapability(repository: DeviceControlRepositoryImpl) : SimpleCapability {
    private val repository: DeviceControlRepository = repository
    override val name = CapabilityName.OTR

    // Picks the V2 strategy when it is available, otherwise falls back to V1
    private val strategy = flow {
        // The V2 availability check runs inside the flow body, so it happens on first collection,
        // not when the capability is constructed.
        val dcsV2 = DcsV2Strategy(repository)
        emit(if (dcsV2.isAvailable()) dcsV2 else DcsV1Strategy(repository))
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)
    private val requestSource: RemoteSource = app.commands.SetCommandSupplier()
    /**
     * When V2 was chosen its isAvailable runs again here, re-reading the isRecSupported attribute.
     * When V1 was chosen, V1's own command check decides the result.
     */
    override suspend fun isAvailable(): Boolean = strategy.first().isAvailable()
    /**
     * State cannot be read through this capability, so every call returns a NOT_SUPPORTED failure
     * value.
     */
    override suspend fun fetchState(): Any = ErrorFailureCopy(ErrorType.NOT_SUPPORTED)

    override val request: Request get() {
        return requestSource
    }

    override val securityState: SecurityState? get() {
        return null
    }

    override suspend fun sendCommand(): Any = app.tvcontrol.result.NotificationSource.None

    private val toggle = DefaultToggle()

    override val status: Toggle get() {
        return toggle
    }

    override suspend fun execute(command: Payload): Outcome.Response {
        // Only a boolean payload maps to an on/off request. Any other payload type fails with
        // NOT_SUPPORTED without touching the strategy.
        if (command !is Payload.TypedPayload.BoolPayload) {
            Timber.w("request is not supported. command=$command")
            return ResponseFailure(ErrorType.NOT_SUPPORTED)
        }
        return strategy.first().setOtr(command.valueHolder.value)
    }

    private sealed interface CapabilityStrategy {
        suspend fun isAvailable(): Boolean
        suspend fun setOtr(otr: Boolean): Outcome.Response
    }

    private class DcsV1Strategy(val deviceControlRepository: DeviceControlRepository) : CapabilityStrategy {
        private companion object {
            const val TRAIT_NAME = "com.draratro.dtv.iot.trait.RECORD"
            const val COMMAND_SET_OTR = "com.draratro.dtv.iot.command.SET_OTR"
            const val ATTRIBUTE_ON = "on"
        }

        /**
         * Null here means either not yet looked up or not found, so a miss is retried against the
         * repository on the next call.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            getCommandNames()?.let {
                val isAvailable = it.contains(COMMAND_SET_OTR)
                if (!isAvailable) {
                    Timber.w("Command is not found. commandName=$COMMAND_SET_OTR")
                }
                isAvailable
            } ?: false
        }

        override suspend fun setOtr(otr: Boolean): Outcome.Response = withContext(Dispatchers.IO) {
            getTrait()?.let {
                // The target value travels in the bundle under "on". For example, otr=false sends
                // on=false with the SET_OTR command.
                val result = deviceControlRepository.execute(Command(it, COMMAND_SET_OTR, androidx.core.os.bundleOf(ATTRIBUTE_ON to otr)))
                if (result.isSuccess) {
                    // On success the response echoes the requested value rather than a state read
                    // back from the device.
                    ResponseSuccess(BoolValue(otr))
                } else {
                    // Error codes missing from RESULT_ERROR_MAP collapse to INTERNAL_ERROR, as
                    // does a missing trait below.
                    val errorType = ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType]
                        ?: ErrorType.INTERNAL_ERROR
                    ResponseFailure(errorType)
                }
            } ?: ResponseFailure(ErrorType.INTERNAL_ERROR)
        }

        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            // Only a non-null command list is stored. A null result is logged and returned,
            // leaving the cache empty.
            commandNames ?: deviceControlRepository.getCommands(TRAIT_NAME).also {
                commandNames = it
            }?: run {
                Timber.w("Commands is not found. trait=$TRAIT_NAME")
                null
            }
        }

        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            // Scans the full trait list for a matching name. A cached hit skips this repository
            // call on later invocations.
            trait ?: deviceControlRepository.getTraits().find {
                it.name == TRAIT_NAME
            }.also {
                trait = it
            }?: run {
                Timber.w("Trait is not found. trait=$TRAIT_NAME")
                null
            }
        }
    }

    private class DcsV2Strategy(val deviceControlRepository: DeviceControlRepository) : CapabilityStrategy {
        private companion object {
            const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.RECORD"
            const val COMMAND_START_RECORDING = "startRecording"
            const val COMMAND_STOP_RECORDING = "stopRecording"
            const val ATTRIBUTE_IS_REC_SUPPORTED = "isRecSupported"
        }

        private var trait: DeviceControlTrait? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            getTrait()?.let {
                // Both the trait's own availability flag and the isRecSupported attribute must be
                // true. A missing trait yields false.
                it.isAvailable && isRecSupported()
            } ?: false
        }

        override suspend fun setOtr(otr: Boolean): Outcome.Response = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext ResponseFailure(ErrorType.INTERNAL_ERROR)
            // V2 has no single setter command: true selects startRecording and false selects
            // stopRecording. Neither command takes arguments, hence the empty Bundle below.
            val commandName = if (otr) COMMAND_START_RECORDING else COMMAND_STOP_RECORDING
            val command = trait.getCommand(commandName)?: run {
                Timber.w("DCSCommand is not found: $commandName")
                return@withContext ResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            val result = deviceControlRepository.executeCommand(command, Bundle(0))
            if (result.isSuccess) {
                ResponseSuccess(BoolValue(otr))
            } else {
                // Unlike V1, this branch maps errors through BASE_RESULT_ERROR_MAP, with
                // INTERNAL_ERROR for codes it does not contain.
                val errorType = ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType]
                    ?: ErrorType.INTERNAL_ERROR
                ResponseFailure(errorType)
            }
        }

        private suspend fun isRecSupported(): Boolean = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext false
            val attribute = trait.getAttribute(ATTRIBUTE_IS_REC_SUPPORTED) ?: run {
                Timber.w("Attribute is not found. id=$ATTRIBUTE_IS_REC_SUPPORTED")
                return@withContext false
            }
            // A missing attribute and a non-boolean value both make recording count as
            // unsupported.
            attribute.booleanValue ?: run {
                Timber.w("Attribute is not Boolean")
                false
            }
        }

        private suspend fun getTrait(): DeviceControlTrait? = withContext(Dispatchers.IO) {
            // Caches only a found trait, the same way as V1. After a miss the repository is asked
            // again on the next call.
            trait ?: deviceControlRepository.getTrait(TRAIT_NAME).also {
                trait = it
            }?: run {
                Timber.w("Trait is not found. trait=$TRAIT_NAME")
                null
            }
        }
    }
}
