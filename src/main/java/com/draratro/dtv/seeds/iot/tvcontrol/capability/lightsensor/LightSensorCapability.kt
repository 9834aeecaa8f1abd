/*
 * Exposes a light-sensor on/off setting as a remote capability and routes every query and command
 * through one of two backends, chosen once per instance. A shared flow probes the v2 trait and
 * emits either DcsV2Strategy or DcsV1Strategy. Every public method awaits that cached choice with
 * first() and delegates to it. Each strategy looks up its repository handle lazily, caches it once
 * found, and runs repository calls on the IO dispatcher. Missing traits, commands or non-boolean
 * values become INTERNAL_ERROR failures. Commands carry one boolean under the "on" key, and a
 * success echoes the requested value back.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.lightsensor

import androidx.core.os.bundleOf
import app.tvcontrol.result.Payload as CommandRequest
import app.tvcontrol.result.DcsV1State as DcsV1StateDescriptor
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey as SimpleStateDescriptor
import app.tvcontrol.result.ErrorFailure as StateResponseFailure
import app.tvcontrol.result.BoolSuccess as StateResponseSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue as ValueHolder
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import repository.DeviceControlRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import app.commands.SetCommandSupplier as NotificationSourceSettings
import app.commands.TrueFlagSupplier as RequestSettings

class LightSensorCapability(private val deviceControlRepository: DeviceControlRepositoryImpl) : RemoteCapability.SimpleCapability {
    /**
     * Common contract for both backends. getState and getStateDescriptor return Any, so callers
     * receive each backend's own response or descriptor type with no shared supertype.
     */
    private interface Strategy {

        suspend fun isAvailable(): Boolean

        suspend fun getState(): Any

        fun getStateDescriptor(): Any

        suspend fun setLightSensor(on: Boolean): Outcome.Response
    }

    private class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {

        companion object {
            private const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.LIGHT_SENSOR"
            private const val COMMAND_SET_LIGHT_SENSOR = "setLightSensor"
            private const val STATE_LIGHT_SENSOR = "lightSensor"
        }

        /**
         * Set only after a lookup returns a trait. A null lookup is not stored, so later calls
         * query the repository again.
         */
        private var trait: Trait? = null

        /**
         * Returns false when the trait cannot be found, otherwise the trait's own availability
         * flag. The strategy selector uses this result to choose between the two backends.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val trait = trait ?: deviceControlRepository.getTrait(TRAIT_NAME)?.also { trait = it }
            if (trait == null) {
                Logger.d("Trait is not found. trait name=%s", TRAIT_NAME)
                return@withContext false
            }
            return@withContext trait.isAvailable
        }

        /**
         * Checks three things in turn: the trait, then the lightSensor state, then its boolean
         * value. A miss at any step yields an INTERNAL_ERROR failure; for example, a state holding
         * a non-boolean value fails at the third step.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val trait = trait ?: deviceControlRepository.getTrait(TRAIT_NAME)?.also { trait = it }
            if (trait == null) {
                Logger.d("Trait is not found. trait name=%s", TRAIT_NAME)
                return@withContext StateResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            val state = trait.getState(STATE_LIGHT_SENSOR)
            if (state == null) {
                Logger.d("State is not found. state name=%s", STATE_LIGHT_SENSOR)
                return@withContext StateResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            val value = state.booleanValue
            if (value == null) {
                Logger.d("state is not boolean. state=%s", state)
                return@withContext StateResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            return@withContext StateResponseSuccess(ValueHolder.BoolValue(value))
        }

        override fun getStateDescriptor(): Any {
            return SimpleStateDescriptor(TRAIT_NAME, STATE_LIGHT_SENSOR)
        }

        /**
         * Looks up the command on the trait on every call and executes it with a bundle of on=on.
         * On failure, the command's error type is mapped through BASE_RESULT_ERROR_MAP, and any
         * unmapped type becomes INTERNAL_ERROR.
         */
        override suspend fun setLightSensor(on: Boolean): Outcome.Response = withContext(Dispatchers.IO) {
            val trait = trait ?: deviceControlRepository.getTrait(TRAIT_NAME)?.also { trait = it }
            if (trait == null) {
                Logger.d("Trait is not found. trait name=%s", TRAIT_NAME)
                return@withContext Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            val command = trait.getCommand(COMMAND_SET_LIGHT_SENSOR)
            if (command == null) {
                Logger.d("Command is not found. command name=%s", COMMAND_SET_LIGHT_SENSOR)
                return@withContext Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            val bundle = bundleOf(
                "on" to on
            )
            val result = command.execute(bundle)
            if (result.isSuccess) {
                return@withContext Outcome.Response.ResponseSuccess(ValueHolder.BoolValue(on))
            } else {
                val resultErrorType = result.errorType
                return@withContext Outcome.Response.ResponseFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[resultErrorType]
                    ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    private class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {

        companion object {
            private const val TRAIT_NAME = "com.draratro.dtv.iot.trait.DISPLAY_SETTING"
            private const val COMMAND_NAME = "com.draratro.dtv.iot.command.SET_LIGHT_SENSOR"
            private const val COMMAND_KEY_ON = "on"
            private const val STATE_KEY = "lightSensor"
        }

        /**
         * This strategy caches two things separately: the trait object, used only by
         * setLightSensor, and the command-name list, used only by isAvailable.
         */
        private var trait: com.draratro.dtv.devicecontrolservice.wrapper.Trait? = null
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            // A null list from getCommands is stored as null and reported as unavailable, so the
            // next call asks the repository again.
            val commandNames = commandNames ?: deviceControlRepository.getCommands(TRAIT_NAME)
                .also { commandNames = it } ?: return@withContext false
            val available = commandNames.contains(COMMAND_NAME)
            if (!available) {
                Logger.d("Command is not found. commandName=%s", COMMAND_NAME)
            }
            return@withContext available
        }

        /**
         * Queries the repository on every call, with no caching. Only a Boolean value succeeds;
         * any other value, including null, becomes INTERNAL_ERROR.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val state = deviceControlRepository.getState(TRAIT_NAME, STATE_KEY)
            val value = state.value
            if (value is Boolean) {
                return@withContext StateResponseSuccess(ValueHolder.BoolValue(value))
            } else {
                Logger.d("state.value is not Boolean. state.value=%s", state.value)
                return@withContext StateResponseFailure(ErrorType.INTERNAL_ERROR)
            }
        }

        override fun getStateDescriptor(): Any {
            return DcsV1StateDescriptor(STATE_KEY)
        }

        override suspend fun setLightSensor(on: Boolean): Outcome.Response = withContext(Dispatchers.IO) {
            // Finds the trait by scanning all traits for a matching name. A miss leaves the cache
            // null, so the scan repeats on the next call.
            val trait = trait ?: deviceControlRepository.getTraits().firstOrNull { it.name == TRAIT_NAME }
                .also { trait = it }
            if (trait == null) {
                Logger.d("Trait is not found. trait=%s", TRAIT_NAME)
                return@withContext Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
            }
            val bundle = bundleOf(COMMAND_KEY_ON to on)
            // The command is built here from the trait, name and bundle, then executed through the
            // repository rather than the trait. Failures map through RESULT_ERROR_MAP, not the map
            // the v2 strategy uses.
            val command = com.draratro.dtv.devicecontrolservice.wrapper.Command(trait, COMMAND_NAME, bundle)
            val result = deviceControlRepository.execute(command)
            if (result.isSuccess) {
                return@withContext Outcome.Response.ResponseSuccess(ValueHolder.BoolValue(on))
            } else {
                return@withContext Outcome.Response.ResponseFailure(ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType]
                    ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    // Uses the DCS v2 trait when it is available, otherwise falls back to the DCS v1 trait.
    private val strategy = flow {
        // The v2 probe runs only once. If it reports unavailable, this instance keeps the v1
        // strategy even if v2 becomes available later. Eager sharing with a replay of one starts
        // the probe at construction in its own IO scope and replays the chosen strategy to every
        // later first() call.
        val strategy = DcsV2Strategy(deviceControlRepository)
        if (strategy.isAvailable()) {
            emit(strategy as Strategy)
        } else {
            emit(DcsV1Strategy(deviceControlRepository) as Strategy)
        }
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, 1)

    override val name: CapabilityName get() {
        return CapabilityName.LIGHT_SENSOR
    }

    override val status: Toggle = RequestSettings()
    override val request: RemoteSource = NotificationSourceSettings()
    override val securityState: SecurityState? get() = null

    /**
     * Suspends until the probe has emitted, then asks the chosen strategy. For v1, that answer
     * comes from the command-list check, not from a trait lookup.
     */
    override suspend fun isAvailable(): Boolean {
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategy.first().getState()
    }

    /**
     * Returns the chosen backend's state descriptor: a trait-name and state-key pair for v2, or a
     * state key alone for v1. The strategy only builds the descriptor here and executes no
     * command.
     */
    override suspend fun sendCommand(): Any {
        return strategy.first().getStateDescriptor()
    }

    /**
     * Accepts only boolean payloads. For example, a BoolPayload holding true calls
     * setLightSensor(true), while any other payload returns NOT_SUPPORTED without touching the
     * strategy.
     */
    override suspend fun execute(request: CommandRequest): Outcome.Response {
        if (request is CommandRequest.TypedPayload.BoolPayload) {
            val valueHolder = request.valueHolder
            return setLightSensor(valueHolder.value)
        }
        Logger.d("request is not supported. request=%s", request)
        return Outcome.Response.ResponseFailure(ErrorType.NOT_SUPPORTED)
    }

    /**
     * Waits for the selected strategy just like the public methods, so a command sent right after
     * construction waits until the v2 probe has finished.
     */
    private suspend fun setLightSensor(on: Boolean): Outcome.Response {
        return strategy.first().setLightSensor(on)
    }
}
