/*
 * Exposes a seek control as an integer capability, backed by one of two strategies that is chosen
 * once per instance. strategyFlow builds a DcsV2Strategy and emits it if its media trait reports
 * itself available, otherwise it emits a DcsV1Strategy. Because of the lazy start and a replay of
 * one, that choice is made for the first caller and reused by every later call. isAvailable,
 * fetchState, execute and the request's range getters all read the cached strategy through
 * first(). Each strategy fetches its trait and metadata on demand and caches them in mutable
 * fields, and relative seeks read the current position before sending their command.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.seek

import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.core.trait.IntegerParameter
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as CoreTrait
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.tvcontrol.result.NotificationSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import app.tvcontrol.result.RemoteCapability.IntCapability
import app.tvcontrol.result.Toggle as CapabilityStatus
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload as RemoteCommandPayload
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.Result2
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.TypedValue.IntValue
import repository.DeviceControlRepository
import tvcontrol.commands.DisabledFlag as CapabilityState
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class SeekCapability(private val repository: DeviceControlRepositoryImpl) : IntCapability {
    override val name: CapabilityName = CapabilityName.SEEK

    /**
     * The flow body runs once, when the first collector arrives, and the single emitted value is
     * replayed afterwards. The fallback to DcsV1Strategy happens without checking V1's own
     * availability, which is only checked later when isAvailable() is called.
     */
    private val strategyFlow: SharedFlow<Strategy> = flow {
        val dcsV2Strategy = DcsV2Strategy(repository)
        emit(if (dcsV2Strategy.isAvailable()) dcsV2Strategy else DcsV1Strategy(repository))
    }.shareIn(
        CoroutineScope(Dispatchers.IO),
        SharingStarted.Lazily,
        replay = 1
    )

    /**
     * Common contract for both backends. changeSeek treats value as a target or as a delta
     * depending on SetMethod, and getStep returns the position parameter's metadata, or null when
     * the backend has none.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Result2.Outcome
        suspend fun changeSeek(value: Int, mode: SetMethod): Outcome.Query

        suspend fun getStep(): IntegerParameter?
    }

    /**
     * Uses the older repository API: it finds the trait by name in getTraits() and executes named
     * commands with a Bundle of parameters.
     */
    class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {
        /**
         * Caches filled by getTrait and getCommandNames. A null lookup result is not remembered,
         * so a missing trait or command list is requested again on the next call.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        /**
         * Requires both SET_SEEK and RELATIVE_SEEK in the trait's command list. A null list counts
         * as unavailable, and a list that lacks either name logs it and returns false.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val commandNameList = getCommandNames() ?: return@withContext false
            val result = commandNameList.containsAll(listOf(SET_SEEK, RELATIVE_SEEK))
            if (!result) Logger2.warn("Command is not found. commandNameList=$commandNameList")
            result
        }

        /**
         * The seek state value must be a Long; it is narrowed to Int for the result, and any other
         * type yields INTERNAL_ERROR.
         */
        override suspend fun getState(): Result2.Outcome = withContext(Dispatchers.IO) {
            val v1State = deviceControlRepository.getState(SEEKS_TRAIT, SEEK_STATE) as BaseState
            val value = v1State.value !is Long
            if (value) {
                Logger2.warn("v1State.value is not Long. v1State.value=${v1State.value}")
                Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            } else {
                Result2.Outcome.SuccessOutcome(IntValue((v1State.value as Long).toInt()))
            }
        }

        /**
         * SET sends value under "second" with SET_SEEK. RELATIVE first reads the current state and
         * sends value under "step" with RELATIVE_SEEK. The reported value is seek + value, and
         * seek stays 0 for SET. So SET 30 reports 30, and RELATIVE 10 at a current 100 reports
         * 110.
         */
        override suspend fun changeSeek(value: Int, mode: SetMethod): Outcome.Query = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)

            // 必要なら現在の seek を取得する
            var seek = 0
            // The current value is needed only to compute the RELATIVE result. If the state read
            // fails, the method returns before any command is executed.
            if (mode == SetMethod.RELATIVE) {
                when (val outcome = getState()) {
                    is Result2.Outcome.SuccessOutcome -> seek = outcome.valueHolder.value
                    else -> {
                        Logger2.warn("getState is failed.")
                        return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                    }
                }
            }

            val (cmdName, paramName) = if (mode == SetMethod.SET) {
                SET_SEEK to "second"
            } else {
                RELATIVE_SEEK to "step"
            }
            val param = bundleOf(paramName to value)
            val command = Command(trait, cmdName, param)
            val result = deviceControlRepository.execute(command)
            return@withContext if (result.isSuccess) {
                Outcome.Query.QuerySuccess(IntValue(seek + value))
            } else {
                // Error types that are missing from RESULT_ERROR_MAP fall back to INTERNAL_ERROR.
                val domainError = ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                Outcome.Query.QueryFailure(domainError)
            }
        }

        /**
         * V1 has no parameter metadata, so the request getters use their defaults: step 1, minimum
         * 0 and maximum 600.
         */
        override suspend fun getStep(): IntegerParameter? = null

        /**
         * Returns the cached trait when present. Otherwise it scans all traits for SEEKS_TRAIT and
         * caches the match, which may be null.
         */
        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            this@DcsV1Strategy.trait?.let { return@withContext it }

            this@DcsV1Strategy.trait = deviceControlRepository.getTraits().find { it.name == SEEKS_TRAIT }
            if (this@DcsV1Strategy.trait == null) Logger2.warn("Trait is not found. trait=$SEEKS_TRAIT")
            this@DcsV1Strategy.trait
        }

        /**
         * Same caching pattern as getTrait, applied to the command names of SEEKS_TRAIT.
         */
        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            this@DcsV1Strategy.commandNames?.let { return@withContext it }

            this@DcsV1Strategy.commandNames = deviceControlRepository.getCommands(SEEKS_TRAIT)
            if (this@DcsV1Strategy.commandNames == null) Logger2.warn("Commands is not found. trait=$SEEKS_TRAIT")
            this@DcsV1Strategy.commandNames
        }

        companion object {
            private const val SEEKS_TRAIT = "com.draratro.dtv.iot.trait.MEDIA"

            private const val SET_SEEK = "com.draratro.dtv.iot.command.SET_SEEK"
            private const val RELATIVE_SEEK = "com.draratro.dtv.iot.command.RELATIVE_SEEK"

            private const val SEEK_STATE = "seek"
        }
    }

    /**
     * Uses the core trait API: it looks up one trait directly and resolves commands, states and
     * parameters on it by name.
     */
    class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {
        private var trait: CoreTrait? = null
        /**
         * Holds only a successfully resolved IntegerParameter, so a failed lookup is retried on
         * later calls.
         */
        private var step: IntegerParameter? = null

        /**
         * Bounds come from the seekPosition parameter of setSeekAbsolute. When that parameter
         * cannot be resolved, DEFAULT_MINIMUM and DEFAULT_MAXIMUM apply instead.
         */
        private suspend fun getMinimumValue(): Int = getStep()?.minimumValue ?: DEFAULT_MINIMUM

        private suspend fun getMaximumValue(): Int = getStep()?.maximumValue ?: DEFAULT_MAXIMUM

        /**
         * Availability is delegated to the trait itself, and a missing trait means unavailable.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            getTrait()?.isAvailable() ?: false
        }

        /**
         * Reads the currentSeek state as an integer. A missing trait, a missing state or a
         * non-integer value each yield INTERNAL_ERROR, and each of the last two is logged.
         */
        override suspend fun getState(): Result2.Outcome = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            val state = trait.getState("currentSeek").also {
                if (it == null) Logger2.warn("State is not found. stateName=currentSeek")
            } ?: return@withContext Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            val seekValue = state.getIntegerValue().also {
                if (it == null) Logger2.warn("State is not Integer. state=$state")
            } ?: return@withContext Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)

            return@withContext Result2.Outcome.SuccessOutcome(IntValue(seekValue))
        }

        override suspend fun changeSeek(value: Int, mode: SetMethod): Outcome.Query = withContext(Dispatchers.IO) {
            when (mode) {
                SetMethod.SET -> setSeek(value)
                SetMethod.RELATIVE -> addSeek(value)
            }
        }

        /**
         * Walks from the trait to the setSeekAbsolute command, then to its seekPosition parameter,
         * then casts that to IntegerParameter. Any missing link or a failed cast returns null and
         * is logged, except a missing trait, which getTrait has already logged.
         */
        override suspend fun getStep(): IntegerParameter? = withContext(Dispatchers.IO) {
            this@DcsV2Strategy.step?.let { return@withContext it }

            val trait = getTrait() ?: return@withContext null
            val command = trait.getCommand("setSeekAbsolute").also {
                if (it == null) Logger2.warn("Command is not found. commandName=%s", "setSeekAbsolute")
            } ?: return@withContext null
            val parameter = command.getParameter("seekPosition").also {
                if (it == null) Logger2.warn("Parameter is not found. parameterName=%s", "seekPosition")
            } ?: return@withContext null
            val integerParameter = (parameter as? IntegerParameter).also {
                if (it == null) Logger2.warn("parameter is not IntegerParameter. parameter=%s", parameter)
            } ?: return@withContext null
            this@DcsV2Strategy.step = integerParameter
            integerParameter
        }

        /**
         * Sends value as seekPosition and reports it converted from seconds to milliseconds, so 30
         * is reported as 30000. The reported value is computed locally and is not read back from
         * the device.
         */
        private suspend fun setSeek(value: Int): Outcome.Query = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            val command = trait.getCommand("setSeekAbsolute").also {
                if (it == null) Logger2.warn("Command is not found. commandName=%s", "setSeekAbsolute")
            } ?: return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            val result = command.execute(bundleOf("seekPosition" to value))
            return@withContext if (result.isSuccess) {
                Outcome.Query.QuerySuccess(IntValue(TimeUnit.SECONDS.toMillis(value.toLong()).toInt()))
            } else {
                // Uses BASE_RESULT_ERROR_MAP, unlike V1's RESULT_ERROR_MAP, and falls back to
                // INTERNAL_ERROR for unmapped types.
                Outcome.Query.QueryFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }

        /**
         * The state is read before the command is sent, so a failed read aborts the call without
         * changing the device.
         */
        private suspend fun addSeek(value: Int): Outcome.Query = withContext(Dispatchers.IO) {
            // 現在値を取得
            val currentValue = when (val outcome = getState()) {
                is Result2.Outcome.SuccessOutcome -> outcome.valueHolder.value
                else -> {
                    Logger2.warn("getState is failed.")
                    return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                }
            }
            val trait = getTrait() ?: return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            val command = trait.getCommand("setSeekRelative").also {
                if (it == null) Logger2.warn("Command is not found. commandName=%s", "setSeekRelative")
            } ?: return@withContext Outcome.Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            // Only the delta is sent, in the same units the caller passed. The position reported
            // after success is computed locally from the state read earlier.
            val result = command.execute(bundleOf("seekPositionRelative" to value))
            return@withContext if (result.isSuccess) {
                // Clamps to the range from the seekPosition parameter, or 0..600 seconds when it is
                // unknown, converted to milliseconds. For example, current 100 and value -1 give
                // 100 - 1000 = -900, which is raised to the minimum 0.
                val seek = min(
                    max(
                        TimeUnit.SECONDS.toMillis(getMinimumValue().toLong()).toInt(),
                        (currentValue + TimeUnit.SECONDS.toMillis(value.toLong())).toInt()
                    ),
                    TimeUnit.SECONDS.toMillis(getMaximumValue().toLong()).toInt()
                )
                Outcome.Query.QuerySuccess(IntValue(seek))
            } else {
                Outcome.Query.QueryFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }

        /**
         * Returns the cached trait, or fetches it by its fixed name and caches the result. A null
         * result is logged and fetched again next time.
         */
        private suspend fun getTrait(): CoreTrait? = withContext(Dispatchers.IO) {
            this@DcsV2Strategy.trait?.let { return@withContext it }

            this@DcsV2Strategy.trait = deviceControlRepository.getTrait("com.draratro.dtv.devicecontrolservice.trait.MEDIA")
            if (this@DcsV2Strategy.trait == null) {
                Logger2.warn("Trait is not found. trait=%s", "com.draratro.dtv.devicecontrolservice.trait.MEDIA")
            }
            this@DcsV2Strategy.trait
        }

        companion object {
            /**
             * Fallback bounds, treated as seconds when addSeek converts them to milliseconds.
             */
            private const val DEFAULT_MINIMUM = 0
            private const val DEFAULT_MAXIMUM = 600
        }
    }

    override val securityState: SecurityState? = null

    /**
     * Both calls delegate to whichever strategy strategyFlow chose. first() suspends until that
     * one-time choice has been emitted.
     */
    override suspend fun isAvailable(): Boolean = strategyFlow.first().isAvailable()

    override suspend fun fetchState(): Result2.Outcome = strategyFlow.first().getState()

    override suspend fun sendCommand(): Any {
        return NotificationSource.None
    }

    /**
     * Describes the value range to callers. fetchCountFirst gives the step, fetchCountSecond the
     * minimum and fetchCountThird the maximum. When the strategy returns no parameter, they fall
     * back to 1, 0 and 600.
     */
    override val request: RemoteSource.CountSource = object : RemoteSource.CountSource {
        // Called again by each getter. The V2 strategy caches the parameter after the first
        // success, while V1 always returns null.
        suspend fun getProperty(): IntegerParameter? {
            val strategy = strategyFlow.first()
            return strategy.getStep()
        }

        override suspend fun fetchCountFirst(): Int {
            return getProperty()?.stepValue ?: 1
        }

        override suspend fun fetchCountSecond(): Int {
            return getProperty()?.minimumValue ?: 0
        }

        override suspend fun fetchCountThird(): Int {
            return getProperty()?.maximumValue ?: 600
        }

        // Advertises absolute setting and relative adjustment, matching the two payload types that
        // execute accepts.
        override fun fetch(): Set<CommandName> {
            return setOf(CommandName.SET, CommandName.PLUS)
        }
    }

    /**
     * IntPayload becomes an absolute seek and NumericIntPayload a relative one. Any other payload
     * returns NOT_SUPPORTED without resolving a strategy.
     */
    override suspend fun execute(command: RemoteCommandPayload): Outcome.Query =
        when (command) {
            is RemoteCommandPayload.TypedPayload.IntPayload -> strategyFlow.first().changeSeek(command.valueHolder.value, SetMethod.SET)
            is RemoteCommandPayload.NumericPayload.NumericIntPayload -> strategyFlow.first().changeSeek(command.valueHolder.value, SetMethod.RELATIVE)
            else -> {
                Logger2.warn("request is not supported. command=%s", command)
                Outcome.Query.QueryFailure(ErrorType.NOT_SUPPORTED)
            }
        }

    override val status: CapabilityStatus = CapabilityState()

    /**
     * Selects between target handling (SET) and delta handling (RELATIVE) in each strategy's
     * changeSeek.
     */
    enum class SetMethod {
        SET, RELATIVE;
    }
}
