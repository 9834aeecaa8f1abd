/*
 * Controls and reads the TV power state through a device control repository, picking one of two
 * backend strategies at first use. The capability holds a lazily shared flow that probes the v2
 * power trait and emits either that strategy or a v1 fallback. Every public call takes the first
 * emitted strategy and delegates to it. Both strategies cache their trait lookups, map a boolean
 * power state to BoolSuccess or an INTERNAL_ERROR failure, and turn a boolean request into a
 * command whose bundle carries the key "on".
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.power

import app.capability.ReadOnlyCapability
import app.tvcontrol.result.RemoteSource as BoolParameter
import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorFailure as ErrorFailureCopy
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.Outcome.Response as CommandResponse
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope

/**
 * Exposes power as a simple remote capability; the backend is chosen once per instance and reused
 * for all later calls.
 */
class PowerCapability(private val deviceControlRepository: DeviceControlRepositoryImpl) :
    RemoteCapability.SimpleCapability {

    override val name: CapabilityName = CapabilityName.POWER

    /**
     * Backend contract: an availability check, the current power state, the key used to match
     * change notifications, and the power command itself; getState yields either BoolSuccess or
     * ErrorFailureCopy.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        fun getNotificationSource(): Any
        suspend fun setPower(request: Boolean): CommandResponse
    }

    class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) :
        Strategy {
        /**
         * Lookups are cached after the first non-null result; a null result is not kept, so the
         * next call queries the repository again.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        /**
         * Available only when the POWER trait lists the SET_POWER command; a missing command list
         * also yields false.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val commandNames = getCommandNames()
                ?: return@withContext false

            val commandName = "com.draratro.dtv.iot.command.SET_POWER"
            commandNames.contains(commandName).also { flag ->
                if (flag.not()) {
                    Logger.d("Command is not found. commandName=${commandName}")
                }
            }
        }

        /**
         * Caches the command list of the v1 POWER trait; in this class only isAvailable reads it.
         */
        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            commandNames?.also {
                return@withContext it
            }

            val traitName = "com.draratro.dtv.iot.trait.POWER"
            commandNames = deviceControlRepository.getCommands(traitName)
            if (commandNames == null) {
                Logger.d("Commands is not found. trait=$traitName")
            }
            commandNames
        }

        /**
         * Scans the full trait list for a matching name on first use; setPower needs the Trait
         * object to build a Command.
         */
        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            trait?.also {
                return@withContext it
            }

            val traitName = "com.draratro.dtv.iot.trait.POWER"
            trait = deviceControlRepository.getTraits().find { trait -> trait.name == traitName }
            if (trait == null) {
                Logger.d("Trait is not found. trait=$traitName")
            }
            trait
        }

        /**
         * Queries the repository on every call instead of using the cached trait; for example a
         * state value of true gives BoolSuccess(BoolValue(true)), while null or a non-boolean
         * value gives an INTERNAL_ERROR failure.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val traitName = "com.draratro.dtv.iot.trait.POWER"
            val stateName = "power"

            val v1State = deviceControlRepository.getState(traitName, stateName)
            val state = (v1State.value as? Boolean)?.let { BoolSuccess(TypedValue.BoolValue(it)) }
                ?: ErrorFailureCopy(ErrorType.INTERNAL_ERROR).also {
                    Logger.d("v1State.value is not Boolean. v1State.value=${v1State.value}")
                }

            state
        }

        /**
         * v1 notifications are matched by the state name alone, while the v2 key also carries the
         * trait name.
         */
        override fun getNotificationSource(): Any {
            return DcsV1State(
                "power"
            )
        }

        /**
         * A missing trait fails with INTERNAL_ERROR before any command is sent; on success the
         * response echoes the requested value instead of reading the state back.
         */
        override suspend fun setPower(request: Boolean): CommandResponse = withContext(Dispatchers.IO) {
            val trait = getTrait()
                ?: return@withContext CommandResponse.ResponseFailure(ErrorType.INTERNAL_ERROR)

            val commandName = "com.draratro.dtv.iot.command.SET_POWER"
            val command = Command(
                trait,
                commandName,
                bundleOf("on" to request)
            )

            val result = deviceControlRepository.execute(command)
            if (result.isSuccess()) {
                CommandResponse.ResponseSuccess(TypedValue.BoolValue(request))
            } else {
                // Result error codes with no entry in RESULT_ERROR_MAP fall back to
                // INTERNAL_ERROR.
                val errorType =
                    ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                CommandResponse.ResponseFailure(errorType)
            }
        }
    }

    /**
     * Resolves the POWER trait directly by name and asks the trait itself for availability, state
     * and commands.
     */
    class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) :
        Strategy {
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        /**
         * False when the trait cannot be found, otherwise whatever the trait reports.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val trait = getTrait()
            trait?.isAvailable() ?: false
        }

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? =
            withContext(Dispatchers.IO) {
                trait?.also {
                    return@withContext it
                }

                val traitName = "com.draratro.dtv.devicecontrolservice.trait.POWER"
                trait = deviceControlRepository.getTrait(traitName)
                if (trait == null) {
                    Logger.d("Trait is not found. trait=$traitName")
                }
                trait
            }


        /**
         * Fails with INTERNAL_ERROR at each missing step: no trait, no "power" state, or a state
         * without a boolean value.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: run {
                return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
            }

            val stateName = "power"

            val state = trait.getState(stateName) ?: run {
                Logger.d("State is not found. stateName=$stateName")
                return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
            }

            state.getBooleanValue()?.let { value ->
                BoolSuccess(TypedValue.BoolValue(value))
            } ?: ErrorFailureCopy(ErrorType.INTERNAL_ERROR).also {
                Logger.d("state is not Boolean. state=$state")
            }
        }

        /**
         * The key pairs the v2 trait name with the "power" state name.
         */
        override fun getNotificationSource(): Any {
            return StateKey(
                "com.draratro.dtv.devicecontrolservice.trait.POWER",
                "power"
            )
        }

        /**
         * The command is fetched from the trait by name on each call and, unlike the trait, is not
         * cached.
         */
        override suspend fun setPower(request: Boolean): CommandResponse = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext CommandResponse.ResponseFailure(
                ErrorType.INTERNAL_ERROR
            )

            val commandName = "setPower"
            val command = trait.getCommand(commandName)
            if (command == null) {
                Logger.d("Command is not found. commandName=${commandName}")
                return@withContext CommandResponse.ResponseFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }

            val result = command.execute(bundleOf("on" to request))
            // The response echoes the request on success; error codes missing from
            // BASE_RESULT_ERROR_MAP default to INTERNAL_ERROR.
            if (result.isSuccess()) {
                CommandResponse.ResponseSuccess(TypedValue.BoolValue(request))
            } else {
                CommandResponse.ResponseFailure(
                    ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                )
            }
        }
    }

    // Uses the v2 strategy when its power trait is available, otherwise falls back to v1.
    private val strategy =
            flow {
                // When v2 is available, the probing instance itself is emitted, so the trait it
                // cached during isAvailable is reused by later calls.
                val strategy = DcsV2Strategy(deviceControlRepository).run {
                    if (isAvailable()) {
                        this
                    } else {
                        DcsV1Strategy(deviceControlRepository)
                    }
                }
                // The flow emits exactly once. With SharingStarted.Lazily and a replay of one, the
                // probe runs only for the first collector, and every later first() gets the
                // replayed strategy. So if v2 is unavailable at that moment, v1 stays in use for
                // the life of this instance.
                emit(strategy)
            }.shareIn(
            CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1
        )

    /**
     * Every public entry point suspends on first() until the one-time probe has finished.
     */
    override suspend fun isAvailable(): Boolean {
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategy.first().getState()
    }

    /**
     * Returns the selected strategy's notification key: DcsV1State("power") for v1, or StateKey
     * with the v2 trait name and "power" for v2.
     */
    override suspend fun sendCommand(): Any {
        return strategy.first().getNotificationSource()
    }

    override val securityState: SecurityState = ReadOnlyCapability()

    override val request: BoolParameter = ReadOnlyCapability()

    override val status: Toggle = ReadOnlyCapability()

    /**
     * Only BoolPayload requests are handled; for example, a payload holding false becomes
     * setPower(false). Any other payload type fails with NOT_SUPPORTED without touching the
     * strategy.
     */
    override suspend fun execute(request: Payload): CommandResponse {
        return when (request) {
            is Payload.TypedPayload.BoolPayload -> {
                setPower(request = request.valueHolder.value)
            }
            else -> {
                Logger.d("request is not supported. command=$request")
                CommandResponse.ResponseFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * Lets callers set power with a plain boolean, skipping the payload type check in execute.
     */
    suspend fun setPower(request: Boolean): CommandResponse {
        return strategy.first().setPower(request)
    }
}
