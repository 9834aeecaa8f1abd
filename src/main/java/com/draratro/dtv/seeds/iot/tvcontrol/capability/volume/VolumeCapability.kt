/*
 * Exposes the TV speaker volume as an integer capability with set and step commands, backed by the
 * device control service. One of two Strategy objects does the work: V2 uses a speaker trait
 * object and its commands, while V1 uses an older trait and commands addressed by name. The choice
 * is made once, on the first call that needs it, and a replayed flow shares it with every later
 * call. Each query and command goes through strategy.first(). After a successful change, both
 * strategies report the expected volume computed by reportedVolume.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.volume

import androidx.core.os.bundleOf
import app.supplier.AlwaysTrueSupplier
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome.Query
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.Result2
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.core.trait.IntegerParameter
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import repository.DeviceControlRepository

class VolumeCapability(deviceControlRepositoryImpl: DeviceControlRepositoryImpl) :
    RemoteCapability.IntCapability {
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepositoryImpl

    // Prefers the V2 trait API and falls back to V1 when it is not available.
    private val strategy = flow {
        // The V2 strategy is always built and checked first; when its check fails, V1 is picked
        // without a check of its own.
        val v2 = DcsV2Strategy(deviceControlRepository)
        // shareIn with Lazily and a replay of 1 runs this block once, for the first collector, and
        // replays the chosen strategy to every later first() call.
        emit(if (v2.isAvailable()) v2 else DcsV1Strategy(deviceControlRepository))
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    override val name: CapabilityName = CapabilityName.VOLUME

    /**
     * First count is the step, second the minimum and third the maximum. Without a parameter
     * range from the service, step 1, min 0 and max 100 apply.
     */
    val props: RemoteSource.CountSource = object : RemoteSource.CountSource {
        // Each count asks the strategy again; V1 returns no parameter, so under V1 these are
        // always 1, 0 and 100.
        override suspend fun fetchCountFirst(): Int = strategy.first().getIntegerParameter()?.stepValue ?: 1

        override suspend fun fetchCountSecond(): Int = strategy.first().getIntegerParameter()?.minimumValue ?: 0

        override suspend fun fetchCountThird(): Int = strategy.first().getIntegerParameter()?.maximumValue ?: 100

        // SET and PLUS are the two commands offered, matching the two payload types handled in
        // execute.
        override fun fetch(): Set<CommandName> = setOf(CommandName.SET, CommandName.PLUS)
    }

    /**
     * request is the same object as props.
     */
    override val request: RemoteSource.CountSource = props

    override val status: Toggle = AlwaysTrueSupplier()

    override val securityState: SecurityState? = null

    /**
     * Checks the chosen strategy, so with V1 picked this is the V1 command check.
     */
    override suspend fun isAvailable(): Boolean = strategy.first().isAvailable()

    override suspend fun fetchState(): Result2.Outcome = strategy.first().getState()

    /**
     * Returns the chosen strategy's state key: DcsV1State for V1, or StateKey with the V2 trait
     * name for V2, both naming the volume state.
     */
    override suspend fun sendCommand(): Any = strategy.first().stateKey()

    override suspend fun execute(payload: Payload): Query {
        // IntPayload sets the volume, NumericIntPayload moves it by a step.
        return when (payload) {
            is Payload.TypedPayload.IntPayload -> strategy.first().changeVolume(payload.valueHolder.value, relative = false)
            is Payload.NumericPayload.NumericIntPayload -> strategy.first().changeVolume(payload.valueHolder.value, relative = true)
            else -> {
                // Any other payload type fails with NOT_SUPPORTED, and nothing is sent.
                Logger.e("request is not supported. command=$payload")
                Query.QueryFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * Common contract of the V1 and V2 paths; changeVolume sets the volume to value when relative
     * is false and moves it by value when true.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Result2.Outcome
        fun stateKey(): Any
        suspend fun getIntegerParameter(): IntegerParameter?
        suspend fun changeVolume(value: Int, relative: Boolean): Query
    }

    /**
     * Reports the volume that was set: the value itself, or the state read before plus the step.
     */
    private suspend fun Strategy.reportedVolume(value: Int, relative: Boolean): Int? {
        // An absolute change reports the requested value as it is.
        if (!relative) {
            return value
        }
        // The state is read before the command is sent: state 20 and step -5 report 15. A failed
        // read gives null, and both callers then fail without sending a command.
        val old = getState() as? Result2.Outcome.SuccessOutcome ?: return null
        return old.valueHolder.value + value
    }

    /**
     * Talks to the service through repository calls keyed by trait and command names.
     */
    private inner class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {
        /**
         * Cached after the first successful lookup; a failed lookup is not cached, so it is tried
         * again on the next change.
         */
        private var trait: Trait? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val commandNames = deviceControlRepository.getCommands(SPEAKER_V1_TRAIT_NAME)
            // Both the set and the relative command must be present; either one alone counts as
            // unavailable.
            commandNames.containsAll(listOf(SET_VOLUME_V1_COMMAND_NAME, RELATIVE_VOLUME_V1_COMMAND_NAME)).also {
                if (!it) {
                    Logger.e("Command is not found. trait=$SPEAKER_V1_TRAIT_NAME")
                }
            }
        }

        override suspend fun getState(): Result2.Outcome = withContext(Dispatchers.IO) {
            val v1State = deviceControlRepository.getState(SPEAKER_V1_TRAIT_NAME, VOLUME_STATE_NAME)
            // A state value that is not an Int, null included, gives an INTERNAL_ERROR outcome.
            val volume = v1State.value as? Int
            if (volume == null) {
                Logger.e("v1State.value is not Integer. v1State.value=${v1State.value}")
                return@withContext Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            }
            Result2.Outcome.SuccessOutcome(TypedValue.IntValue(volume))
        }

        override fun stateKey(): Any = DcsV1State(VOLUME_STATE_NAME)

        // V1 exposes no parameter range.
        override suspend fun getIntegerParameter(): IntegerParameter? = null

        override suspend fun changeVolume(value: Int, relative: Boolean): Query = withContext(Dispatchers.IO) {
            // Uses the cached trait, or else searches all traits by name and caches the match.
            val trait = trait
                ?: deviceControlRepository.getTraits().firstOrNull { it.name == SPEAKER_V1_TRAIT_NAME }
                    ?.also { trait = it }
                ?: run {
                    Logger.e("Trait is not found. trait=$SPEAKER_V1_TRAIT_NAME")
                    return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                }
            // Computed before the command runs, since a relative change reads the current state.
            val reported = reportedVolume(value, relative)
                ?: return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            // A relative change sends the amount under the key step, and an absolute one under
            // value.
            val command = if (relative) {
                Command(trait, RELATIVE_VOLUME_V1_COMMAND_NAME, bundleOf("step" to value))
            } else {
                Command(trait, SET_VOLUME_V1_COMMAND_NAME, bundleOf("value" to value))
            }
            val result = deviceControlRepository.execute(command)
            if (result.isSuccess) {
                Query.QuerySuccess(TypedValue.IntValue(reported))
            } else {
                // Error types missing from RESULT_ERROR_MAP become INTERNAL_ERROR.
                Query.QueryFailure(ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    /**
     * Works through the trait object's own commands and states instead of repository calls by
     * name.
     */
    private inner class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        /**
         * Cached like the V1 trait: set on the first successful lookup, and looked up again while
         * still null.
         */
        private suspend fun getTrait() = trait
            ?: deviceControlRepository.getTrait(SPEAKER_TRAIT_NAME)?.also { trait = it }
            ?: run {
                Logger.e("Trait is not found. trait=$SPEAKER_TRAIT_NAME")
                null
            }

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext false
            // Needs the trait to be available and to have the relative command; the absolute
            // command is not checked here.
            trait.isAvailable && trait.getCommand(VOLUME_RELATIVE_COMMAND_NAME) != null
        }

        override suspend fun getState(): Result2.Outcome = withContext(Dispatchers.IO) {
            val trait = getTrait()
                ?: return@withContext Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            // A missing state or a non-integer value both end in INTERNAL_ERROR.
            val volume = trait.getState(VOLUME_STATE_NAME)?.integerValue
            if (volume == null) {
                Logger.e("State is not Integer. stateName=$VOLUME_STATE_NAME")
                return@withContext Result2.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            }
            Result2.Outcome.SuccessOutcome(TypedValue.IntValue(volume))
        }

        override fun stateKey(): Any = StateKey(SPEAKER_TRAIT_NAME, VOLUME_STATE_NAME)

        override suspend fun getIntegerParameter(): IntegerParameter? = withContext(Dispatchers.IO) {
            // The range comes from the volume parameter of the absolute command. A missing
            // command, a missing parameter or a parameter that is not an IntegerParameter gives
            // null, and props then uses its defaults.
            getTrait()?.getCommand(VOLUME_ABSOLUTE_COMMAND_NAME)
                ?.getParameter(VOLUME_ABSOLUTE_PARAMETER_KEY) as? IntegerParameter
        }

        override suspend fun changeVolume(value: Int, relative: Boolean): Query = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            val reported = reportedVolume(value, relative)
                ?: return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            // A relative change uses setVolumeRelative with the key increment, and an absolute one
            // uses setVolumeAbsolute with the key volume.
            val (commandName, parameterKey) = if (relative) {
                VOLUME_RELATIVE_COMMAND_NAME to VOLUME_RELATIVE_PARAMETER_KEY
            } else {
                VOLUME_ABSOLUTE_COMMAND_NAME to VOLUME_ABSOLUTE_PARAMETER_KEY
            }
            val command = trait.getCommand(commandName)
            if (command == null) {
                Logger.e("Command is not found. commandName=$commandName")
                return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
            }
            val result = command.execute(bundleOf(parameterKey to value))
            if (result.isSuccess) {
                Query.QuerySuccess(TypedValue.IntValue(reported))
            } else {
                // V2 results map through BASE_RESULT_ERROR_MAP, with INTERNAL_ERROR for unmapped
                // types.
                Query.QueryFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    /**
     * V1 and V2 use different trait and command names; the state name volume is shared by both.
     */
    companion object {
        private const val SPEAKER_V1_TRAIT_NAME = "com.draratro.dtv.iot.trait.SPEAKER"
        private const val SET_VOLUME_V1_COMMAND_NAME = "com.draratro.dtv.iot.command.SET_VOLUME"
        private const val RELATIVE_VOLUME_V1_COMMAND_NAME = "com.draratro.dtv.iot.command.RELATIVE_VOLUME"

        private const val SPEAKER_TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.SPEAKER"
        private const val VOLUME_STATE_NAME = "volume"
        private const val VOLUME_ABSOLUTE_COMMAND_NAME = "setVolumeAbsolute"
        private const val VOLUME_ABSOLUTE_PARAMETER_KEY = "volume"
        private const val VOLUME_RELATIVE_COMMAND_NAME = "setVolumeRelative"
        private const val VOLUME_RELATIVE_PARAMETER_KEY = "increment"
    }
}
