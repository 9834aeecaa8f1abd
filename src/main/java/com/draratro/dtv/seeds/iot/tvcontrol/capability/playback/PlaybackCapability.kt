package com.draratro.dtv.seeds.iot.tvcontrol.capability.playback

import androidx.core.os.bundleOf
import app.tvcontrol.result.RemoteCapability as Capability
import app.tvcontrol.result.Payload as CommandRequest
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Toggle as Controls
import app.tvcontrol.result.ErrorTypeMappings as DcsErrorTypes
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.ErrorFailure as StateFailure
import app.tvcontrol.result.EnumSuccess as StateSuccess
import app.tvcontrol.result.TypedValue as StateValue
import app.tvcontrol.result.DcsV1State as V1NotificationSource
import app.tvcontrol.result.StateKey as V2NotificationSource
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import command.PlaybackListSetCommand as PlaybackControls
import command.PlaybackListSetCommand as PlaybackHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import repository.DeviceControlRepository
import timber.log.Timber

/**
 * Playback capability that forwards every call to a strategy chosen from the DCS version the TV
 * offers.
 */
class PlaybackCapability(
    repository: DeviceControlRepositoryImpl
) : Capability.EnumCapability {
    private val repository: DeviceControlRepository = repository

    /** Uses the DCS version 2 strategy when available, otherwise falls back to version 1. */
    private val strategy = flow<PlaybackStrategy> {
        val dcs2Strategy = DcsV2Strategy(repository)
        if (dcs2Strategy.isAvailable()) {
            emit(dcs2Strategy)
        } else {
            emit(DcsV1Strategy(repository))
        }
    }.shareIn(
        scope = CoroutineScope(Dispatchers.IO),
        started = SharingStarted.Eagerly,
        replay = 1
    )

    override val name: CapabilityName = CapabilityName.PLAYBACK

    override val request: RemoteSource.ListSource = PlaybackHandler()

    override val securityState: SecurityState? = null

    override val status: Controls = PlaybackControls()

    override suspend fun isAvailable(): Boolean {
        // first() suspends until the strategy decision has been emitted, then returns the replayed
        // choice.
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategy.first().getState()
    }

    override suspend fun sendCommand(): Any {
        return strategy.first().getNotificationSource()
    }

    override suspend fun execute(request: CommandRequest): Outcome.Report {
        if (request !is CommandRequest.TypedPayload.EnumPayload) {
            Timber.w("request is not supported. command=$request")
            return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }
        // Matching on the wire string is exact and case-sensitive. An unknown value is rejected
        // here without contacting the TV; "none" is accepted like any other listed value.
        val playback = Playback.values().firstOrNull { it.value == request.valueHolder.value } ?: run {
            Timber.w("request is not supported. command=$request")
            return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }
        return strategy.first().setPlayback(playback)
    }

    /**
     * The value strings are what is sent to the TV and what is echoed back on success, so they
     * must match the TV's vocabulary.
     */
    enum class Playback(val value: String) {
        PLAYING("playing"),
        PAUSED("paused"),
        STOPPED("stopped"),
        FAST_FORWARDING("fast_forwarding"),
        REWINDING("rewinding"),
        PREVIOUS("previous"),
        NEXT("next"),
        NONE("none")
    }

    /**
     * This interface is used to branch by DCS version.
     */
    interface PlaybackStrategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        suspend fun getNotificationSource(): Any
        suspend fun setPlayback(playback: Playback): Outcome.Report
    }

    /**
     * This class implements play back capability using DCS version 1.
     *
     * @property deviceControlRepository DeviceControlRepository object
     */
    class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) : PlaybackStrategy {
        /** cache for Trait object */
        private var trait: Trait? = null
        /** cache for command list */
        private var commandNames: List<String>? = null

        companion object {
            /** A trait name corresponding to the Set Playback and get state capability */
            private const val TRAIT_SET_PLAYBACK = "com.draratro.dtv.iot.trait.MEDIA"
            /** A command name of Set Playback Modify command */
            private const val COMMAND_SET_PLAYBACK = "com.draratro.dtv.iot.command.SET_PLAYBACK"
            /** A state name of the playback state */
            private const val STATE_PLAYBACK = "playback"
        }

        /**
         * Confirm that the capability is valid.
         *
         * @return true when [COMMAND_SET_PLAYBACK] is
         * registered in TV.
         */
        override suspend fun isAvailable(): Boolean =
            withContext(Dispatchers.IO) {
                // A null list is not cached by getCommandNames, so a later call queries the TV
                // again.
                val commands = getCommandNames() ?: return@withContext false
                val contains = commands.contains(COMMAND_SET_PLAYBACK)
                if (!contains) {
                    Timber.w("Command is not found. commandName=$COMMAND_SET_PLAYBACK")
                }
                contains
            }

        /**
         * Get the state of the capability.
         *
         * This method fails only when a state with a non-String value is obtained from TV.
         *
         * @return A result
         */
        override suspend fun getState(): Any =
            withContext(Dispatchers.IO) {
                val v1State = deviceControlRepository.getState(TRAIT_SET_PLAYBACK, STATE_PLAYBACK)
                // Any non-String value, including null, is reported as INTERNAL_ERROR rather than
                // converted.
                val value = v1State.value as? String ?: run {
                    Timber.w("v1State.value is not String. v1State.value=${v1State.value}")
                    return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
                }
                StateSuccess(StateValue.EnumValue(value))
            }

        /**
         * Returns the playback notification source.
         *
         * @return A result
         */
        override suspend fun getNotificationSource(): Any =
            V1NotificationSource(STATE_PLAYBACK)

        /**
         * Sends a request to the specified TV to change the playback.
         *
         * @param playback updated playback value
         * @return A result of result code to represent success or reason of failure
         */
        override suspend fun setPlayback(playback: Playback): Outcome.Report =
            withContext(Dispatchers.IO) {
                val trait = getTrait()
                    ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                // In version 1 the parameter key is the same name as the state, "playback".
                val params = bundleOf(STATE_PLAYBACK to playback.value)
                val command = Command(trait, COMMAND_SET_PLAYBACK, params)
                val result = deviceControlRepository.execute(command)
                if (result.isSuccess) {
                    // Success reports the requested value and does not read the state back from
                    // the TV.
                    Outcome.Report.ReportSuccess(StateValue.EnumValue(playback.value))
                } else {
                    Outcome.Report.ReportFailure(
                        DcsErrorTypes.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                    )
                }
            }

        /**
         * Get command list for [TRAIT_SET_PLAYBACK]
         *
         * TV is queried during first access.
         * You can get the cache from the second time on.
         *
         * @return List of command names. null on error
         */
        private suspend fun getCommandNames(): List<String>? =
            withContext(Dispatchers.IO) {
                // A cached list is returned without querying the TV. Only a non-null result stays
                // cached, so failures are retried on the next call.
                commandNames?.let {
                    return@withContext it
                }
                commandNames = deviceControlRepository.getCommands(TRAIT_SET_PLAYBACK)
                if (commandNames == null) {
                    Timber.w("Commands is not found. trait=$TRAIT_SET_PLAYBACK")
                }
                commandNames
            }

        /**
         * Obtains a [Trait] object for [TRAIT_SET_PLAYBACK] from the repository.
         *
         * TV is queried during first access.
         * You can get the cache from the second time on.
         *
         * @return trait object. null when a suitable trait is not found.
         */
        private suspend fun getTrait(): Trait? =
            withContext(Dispatchers.IO) {
                trait?.let {
                    return@withContext it
                }
                // Only a non-null trait stays cached. A missing trait is looked up again on every
                // call.
                trait = deviceControlRepository.getTraits().find { it.name == TRAIT_SET_PLAYBACK }
                if (trait == null) {
                    Timber.w("Trait is not found. trait=$TRAIT_SET_PLAYBACK")
                }
                trait
            }
    }

    /**
     * This class implements play back capability using DCS version 2.
     *
     * @property deviceControlRepository DeviceControlRepository object
     */
    class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) : PlaybackStrategy {
        /**
         * A version 2 trait type, distinct from the version 1 Trait imported above. It is cached
         * after the first successful lookup.
         */
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        companion object {
            private const val TRAIT_SET_PLAYBACK = "com.draratro.dtv.devicecontrolservice.trait.MEDIA"
            private const val COMMAND_SET_PLAYBACK = "setPlaybackState"
            private const val STATE_PLAYBACK = "currentPlaybackState"
            /**
             * The command parameter name differs from the state name it updates: the command takes
             * "playbackState", while the state is read as "currentPlaybackState".
             */
            private const val STATE_PARAMS_PLAYBACK = "playbackState"
        }

        override suspend fun isAvailable(): Boolean =
            withContext(Dispatchers.IO) {
                // A missing trait counts as unavailable instead of failing.
                getTrait()?.isAvailable() ?: false
            }

        override suspend fun getState(): Any =
            withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
                val state = trait.getState(STATE_PLAYBACK) ?: run {
                    Timber.w("State is not found. stateName=%s", STATE_PLAYBACK)
                    return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
                }
                // A state whose value is not a string yields INTERNAL_ERROR.
                val value = state.stringValue ?: run {
                    Timber.w("state is not String. state=%s", state)
                    return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
                }
                StateSuccess(StateValue.EnumValue(value))
            }

        override suspend fun getNotificationSource(): Any =
            V2NotificationSource(TRAIT_SET_PLAYBACK, STATE_PLAYBACK)

        override suspend fun setPlayback(playback: Playback): Outcome.Report =
            withContext(Dispatchers.IO) {
                val trait = getTrait()
                    ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                // The command is looked up on every call; only the trait is cached.
                val command = trait.getCommand(COMMAND_SET_PLAYBACK) ?: run {
                    Timber.w("Command is not found. commandName=${COMMAND_SET_PLAYBACK}")
                    return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                }
                val result = command.execute(
                    bundleOf(STATE_PARAMS_PLAYBACK to playback.value)
                )
                if (result.isSuccess) {
                    // As in version 1, success echoes the requested value without a read-back.
                    Outcome.Report.ReportSuccess(StateValue.EnumValue(playback.value))
                } else {
                    Outcome.Report.ReportFailure(
                        DcsErrorTypes.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                    )
                }
            }

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? =
            withContext(Dispatchers.IO) {
                trait?.let {
                    return@withContext it
                }
                // Only a non-null trait stays cached, so a missing trait is looked up again on the
                // next call.
                trait = deviceControlRepository.getTrait(TRAIT_SET_PLAYBACK)
                if (trait == null) {
                    Timber.w("Trait is not found. trait=%s", TRAIT_SET_PLAYBACK)
                }
                trait
            }
    }
}
