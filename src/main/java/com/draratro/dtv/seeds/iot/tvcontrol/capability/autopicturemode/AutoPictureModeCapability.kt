/*
 * Exposes the TV's auto picture mode as a remote capability that reads and sets one boolean
 * through the device control repository. On first use, a shared flow picks one Strategy: the v2
 * one, which looks up a dedicated trait and uses its state and command objects, or else the v1
 * one, which reaches a display setting trait and its command by string name. isAvailable,
 * fetchState, sendCommand and setAutoPictureMode each wait for that flow's first value and hand
 * the call to the chosen strategy, so the choice is made once per instance. Both strategies keep
 * their lookup results in fields, run on the IO dispatcher, and report failures as INTERNAL_ERROR
 * unless a result error type is found in a mapping table.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.autopicturemode

import androidx.core.os.bundleOf
import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorFailure as ErrorFailureCopy
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle as StatusProvider
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as CoreTrait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.commands.SetCommandSupplier as DefaultRemoteSource
import app.commands.TrueFlagSupplier as Toggle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import repository.DeviceControlRepository

class AutoPictureModeCapability(
    deviceControlRepository: DeviceControlRepositoryImpl
) : RemoteCapability.SimpleCapability {
    private val repository: DeviceControlRepository = deviceControlRepository

    // Uses the v2 trait when it is available, otherwise falls back to the v1 display setting trait
    private val strategy: SharedFlow<Strategy> = flow {
        // The flow body runs once, when the first caller collects it, and replay = 1 hands that
        // same strategy to every later caller. A v2 trait that becomes available after that moment
        // is not picked up by this instance.
        emit(
            DcsV2Strategy(repository).takeIf { it.isAvailable() }
                ?: DcsV1Strategy(repository)
        )
    }.shareIn(
        scope = CoroutineScope(Dispatchers.IO),
        started = SharingStarted.Lazily,
        replay = 1
    )

    override val name : CapabilityName = CapabilityName.AUTO_PICTURE_MODE
    override val request: RemoteSource = DefaultRemoteSource()
    override val securityState: SecurityState?
        get() = null
    override val status: StatusProvider = Toggle()

    /**
     * Only a boolean payload reaches the strategy. Any other payload type gets a NOT_SUPPORTED
     * failure and a warning instead.
     */
    override suspend fun execute(command: Payload): Outcome.Response = when (command) {
        is Payload.TypedPayload.BoolPayload -> setAutoPictureMode(command.valueHolder.value)
        else -> Outcome.Response.ResponseFailure(ErrorType.NOT_SUPPORTED).also {
            Logger2.warn("request is not supported. command=%s", command)
        }
    }

    /**
     * When v2 was chosen this re-checks the trait that was already looked up. When v1 is the
     * fallback, the result depends on the trait's command list.
     */
    override suspend fun isAvailable(): Boolean = strategy.first().isAvailable()

    override suspend fun fetchState(): Any = strategy.first().getState()

    /**
     * Returns the chosen strategy's key: DcsV1State with the state name for v1, or StateKey with
     * the trait and state names for v2.
     */
    override suspend fun sendCommand(): Any = strategy.first().getStateKey()

    suspend fun setAutoPictureMode(on: Boolean): Outcome.Response = strategy.first().setAutoPictureMode(on)

    /**
     * getState returns either BoolSuccess or ErrorFailureCopy, typed as Any.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean

        suspend fun getState(): Any

        fun getStateKey(): Any

        suspend fun setAutoPictureMode(on: Boolean): Outcome.Response
    }

    /**
     * Works through the generic repository by trait name. The trait and commandNames fields are
     * filled on the first lookup and reused afterwards.
     */
    class DcsV1Strategy(private val repository: DeviceControlRepository) : Strategy {
        private val traitName = "com.draratro.dtv.iot.trait.DISPLAY_SETTING"
        private val stateName = "autoPictureMode"
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        /**
         * True only when a command list exists and contains the set command. A null list gives
         * false, with the warning logged by getCommandNames.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            getCommandNames()?.let { commands ->
                (COMMAND_SET_AUTO_PICTURE_MODE in commands)
                    .also {
                        if (it.not()) Logger2.warn("Command is not found. commandName=${COMMAND_SET_AUTO_PICTURE_MODE}")
                    }
            } ?: false
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            // A Boolean value true becomes BoolSuccess(true). A value of any other type, or null,
            // becomes an INTERNAL_ERROR failure.
            repository.getState(traitName, stateName).let { v1State ->
                (v1State.value as? Boolean)?.let { value ->
                    BoolSuccess(TypedValue.BoolValue(value))
                } ?: ErrorFailureCopy(ErrorType.INTERNAL_ERROR).also {
                    Logger2.warn("v1State.value is not Boolean. v1State.value=${v1State.value}")
                }
            }
        }

        override fun getStateKey(): Any = DcsV1State(stateName)

        override suspend fun setAutoPictureMode(on: Boolean): Outcome.Response =
            withContext(Dispatchers.IO) {
                // A missing trait yields INTERNAL_ERROR, and getTrait has already logged it. On
                // success the requested value is echoed back rather than read from the device.
                getTrait()?.let { trait ->
                    repository.execute(
                        command = Command(
                            trait,
                            COMMAND_SET_AUTO_PICTURE_MODE,
                            bundleOf("on" to on)
                        )
                    ).let { result ->
                        if (result.isSuccess) {
                            Outcome.Response.ResponseSuccess(
                                TypedValue.BoolValue(on)
                            )
                        } else {
                            // The result's error type is mapped through RESULT_ERROR_MAP. An
                            // unmapped type falls back to INTERNAL_ERROR.
                            Outcome.Response.ResponseFailure(
                                ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                            )
                        }
                    }
                } ?: Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
            }

        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            // A null result is stored as null, so the next call queries the repository again
            // instead of reusing the miss.
            commandNames ?: repository.getCommands(traitName).also {
                commandNames = it
                if (it == null) {
                    Logger2.warn("Commands is not found. trait=${this@DcsV1Strategy.traitName}")
                }
            }
        }

        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            // Scans the full trait list for the first name match. As with commandNames, a miss is
            // retried on the next call.
            trait ?: repository.getTraits().find { it.name == traitName }.also {
                trait = it
                if (it == null) {
                    Logger2.warn("Trait is not found. trait=${this@DcsV1Strategy.traitName}")
                }
            }
        }
    }

    /**
     * Fetches the trait directly by name and relies on the trait's own availability flag, state
     * lookup and command lookup.
     */
    class DcsV2Strategy(private val repository: DeviceControlRepository) : Strategy {
        private val traitName = TRAIT_NAME
        private val stateName = STATE_NAME
        private val commandName = COMMAND_NAME
        private var trait: CoreTrait? = null

        /**
         * A missing trait counts as unavailable.
         */
        override suspend fun isAvailable(): Boolean =
            withContext(Dispatchers.IO) { getTrait()?.isAvailable ?: false }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            // Three failure cases each give INTERNAL_ERROR: no trait, no state under stateName, or
            // a state whose booleanValue is null. The first is logged by getTrait, the other two
            // here.
            getTrait()
                ?.let { trait ->
                    trait.getState(stateName)
                        ?.let { state ->
                            (state.booleanValue)?.let { value ->
                                BoolSuccess(TypedValue.BoolValue(value))
                            } ?: ErrorFailureCopy(ErrorType.INTERNAL_ERROR).also {
                                Logger2.warn("state is not Boolean. state=%s", state)
                            }
                        } ?: ErrorFailureCopy(ErrorType.INTERNAL_ERROR).also {
                        Logger2.warn("State is not found. stateName=%s", stateName)
                    }
                } ?: ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
        }

        override fun getStateKey(): Any = StateKey(traitName, stateName)

        override suspend fun setAutoPictureMode(on: Boolean): Outcome.Response = withContext(Dispatchers.IO) {
            getTrait()
                ?.let { trait ->
                    trait.getCommand(commandName)
                        ?.let { command ->
                            command.execute(bundleOf("on" to on)).let { result ->
                                if (result.isSuccess) {
                                    Outcome.Response.ResponseSuccess(TypedValue.BoolValue(on))
                                } else {
                                    // Uses BASE_RESULT_ERROR_MAP, not the RESULT_ERROR_MAP used by
                                    // v1, with the same INTERNAL_ERROR fallback.
                                    Outcome.Response.ResponseFailure(
                                        ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                                    )
                                }
                            }
                        } ?: Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR).also {
                        // A trait without this command still produces a failure, so the caller
                        // never gets an exception from a missing command.
                        Logger2.warn("Command is not found. commandName=%s", commandName)
                    }
                } ?: Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
        }

        private suspend fun getTrait(): CoreTrait? = withContext(Dispatchers.IO) {
            // Same memo pattern as v1: only a non-null trait stops further repository lookups.
            trait ?: repository.getTrait(traitName).also {
                trait = it
                if (it == null) {
                    Logger2.warn("Trait is not found. trait=${this@DcsV2Strategy.traitName}")
                }
            }
        }
    }

    /**
     * COMMAND_SET_AUTO_PICTURE_MODE belongs to v1; the other three constants belong to v2.
     * STATE_NAME matches v1's literal stateName.
     */
    private companion object {
        const val COMMAND_SET_AUTO_PICTURE_MODE = "com.draratro.dtv.iot.command.SET_AUTO_PICTURE_MODE"
        const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.AUTO_PICTURE_MODE"
        const val STATE_NAME = "autoPictureMode"
        const val COMMAND_NAME = "setAutoPictureMode"
    }

}
