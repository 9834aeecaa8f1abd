/*
 * Exposes the TV's speaker-type setting, either TV speakers or an audio system, as an enum remote
 * capability. On first use, a lazily shared flow checks the DCS v2 speaker trait and picks the v2
 * strategy if it is available, otherwise the v1 command strategy. Each capability call then awaits
 * that one replayed strategy and delegates to it. Both strategies convert between capability value
 * strings and device-control strings through SpeakerType. Both keep looked-up traits or command
 * data in mutable fields after the first successful lookup.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.speakertype

import android.os.Bundle
import androidx.core.os.bundleOf
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome.Report
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as V2Trait
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import kotlinx.coroutines.CoroutineScope
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.defaults.ConstantProvider
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Reads return EnumSuccess or ErrorFailure, and writes return a Report. Unknown payloads map to
 * NOT_SUPPORTED, and missing or unmatched device data maps to INTERNAL_ERROR.
 */
class SpeakerTypeCapability constructor(
    private val deviceControlRepository: DeviceControlRepositoryImpl
) : RemoteCapability.EnumCapability {

    // Prefers the DCS v2 trait and falls back to the v1 command API.
    private val strategyFlow =
        flow {
            // shareIn with SharingStarted.Lazily and a replay of 1 runs this block once, when the
            // first collector arrives. Later first() calls get the replayed strategy, so the v2 or
            // v1 choice made at that moment holds for the lifetime of this instance.
            val dcsV2Strategy = DcsV2Strategy(deviceControlRepository)
            emit(
                if (dcsV2Strategy.isAvailable()) {
                    dcsV2Strategy
                } else {
                    DcsV1Strategy(deviceControlRepository)
                }
            )
        }.shareIn(
        CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1
    )

    override val name: CapabilityName
        get() = CapabilityName.SPEAKER_TYPE

    /**
     * Only SET is advertised as a command, and the list of allowed values comes from whichever
     * strategy was chosen.
     */
    private val props = object : RemoteSource.ListSource {
        override fun fetch(): Set<CommandName> {
            return setOf(CommandName.SET)
        }

        override suspend fun fetchList(): List<String> {
            // Can be empty when the strategy finds no supported values.
            return strategyFlow.first().getValues()
        }
    }

    /**
     * Suspends until the strategy has been chosen. That can trigger the v2 probe if nothing has
     * collected the flow yet.
     */
    override suspend fun isAvailable(): Boolean {
        return strategyFlow.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategyFlow.first().getState()
    }

    override val request: RemoteSource.ListSource get() = props

    override val securityState: SecurityState?
        get() = null

    /**
     * Returns the chosen strategy's state key rather than sending anything: a DcsV1State for v1 or
     * a StateKey for v2.
     */
    override suspend fun sendCommand(): Any {
        return strategyFlow.first().getStateKey()
    }

    /**
     * Only an EnumPayload whose value equals a SpeakerType.value is forwarded. "audio_system"
     * selects AUDIO_SYSTEM, but the device-side form "audioSystem" matches nothing and yields
     * NOT_SUPPORTED.
     */
    override suspend fun execute(command: Payload): Report {
        return if (command is Payload.TypedPayload.EnumPayload) {
            val speakerType = SpeakerType.values().find { it.value == command.valueHolder.value }
            if (speakerType != null) {
                setSpeakerType(speakerType)
            } else {
                Logger.warn("request is not supported. command=$command")
                Report.ReportFailure(ErrorType.NOT_SUPPORTED)
            }
        } else {
            Logger.warn("request is not supported. command=$command")
            Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }
    }

    override val status: Toggle = ConstantProvider()

    /**
     * Skips payload validation, so callers pass a SpeakerType directly.
     */
    suspend fun setSpeakerType(speakerType: SpeakerType): Report {
        return strategyFlow.first().setSpeakerType(speakerType)
    }

    /**
     * value is the string used on the capability side, and dcsValue is the string both strategies
     * exchange with device control. The two differ only for AUDIO_SYSTEM.
     */
    enum class SpeakerType(val value: String, val dcsValue: String) {
        TV(value = "tv", dcsValue = "tv"),
        AUDIO_SYSTEM(value = "audio_system", dcsValue = "audioSystem")
    }

    /**
     * Shared contract for the v1 and v2 backends. getStateKey is the only member that does not
     * suspend.
     */
    interface SpeakerTypeStrategy {

        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        fun getStateKey(): Any
        suspend fun getValues():List<String>
        suspend fun setSpeakerType(speakerType: SpeakerType): Report
    }

    /**
     * Targets the SOUND_SETTING trait through the repository's name-based command API.
     */
    class DcsV1Strategy(
        private val deviceControlRepository: DeviceControlRepository
    ) : SpeakerTypeStrategy {

        /**
         * The trait, command names and command property fields start null and are filled on first
         * lookup. A null lookup leaves the field null, so the repository is queried again on the
         * next call.
         */
        private var traitName = "com.draratro.dtv.iot.trait.SOUND_SETTING"
        private val speakerTypeStateName = "speakerType"
        private val speakerTypeCommandName = "com.draratro.dtv.iot.command.SET_SPEAKER_TYPE"
        private var trait: Trait? = null
        private var commandNames: List<String>? = null
        private var commandProperty: EnumCommandProperty? = null

        /**
         * Available only when the trait's command list is found and contains the SET_SPEAKER_TYPE
         * command name. A missing list gives false.
         */
        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                (commandNames ?: run {
                    withContext(Dispatchers.IO) {
                        deviceControlRepository.getCommands(traitName).also {
                            commandNames = it
                            if (it == null) {
                                Logger.warn("Commands is not found. trait=$traitName")
                            }
                        }
                    }
                })?.let {
                    it.contains(speakerTypeCommandName).also { isAvailable ->
                        if (!isAvailable) {
                            Logger.warn("Command is not found. commandName=$speakerTypeCommandName")
                        }
                    }
                } ?: false
            }
        }

        /**
         * Reads the speakerType state and expects a String value. For example, "audioSystem"
         * becomes EnumValue("audio_system"), while an unknown string or a non-String value gives
         * INTERNAL_ERROR.
         */
        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                val v1State =
                    deviceControlRepository.getState(traitName, speakerTypeStateName) as BaseState
                val value: String? = v1State.value as? String
                if (value != null) {
                    val stateSpeakerType = SpeakerType.values().find { it.dcsValue == value }
                    if (stateSpeakerType != null) {
                        EnumSuccess(TypedValue.EnumValue(stateSpeakerType.value))
                    } else {
                        Logger.warn("value is not supported. value=%s", value)
                        ErrorFailure(ErrorType.INTERNAL_ERROR)
                    }
                } else {
                    Logger.warn("v1State.value is not String. v1State.value=${v1State.value}")
                    ErrorFailure(ErrorType.INTERNAL_ERROR)
                }
            }
        }

        /**
         * The v1 key carries only the state name, without the trait name.
         */
        override fun getStateKey(): Any {
            return DcsV1State(speakerTypeStateName)
        }

        /**
         * Builds the list from the enum command property's supportedValues. Values that match no
         * SpeakerType are dropped silently, so ["tv","audioSystem","other"] gives
         * ["tv","audio_system"]. A missing property gives an empty list.
         */
        override suspend fun getValues(): List<String> {
            val commandProperty = commandProperty ?: run {
                withContext(Dispatchers.IO) {
                    deviceControlRepository.getEnumCommandProperty(
                        traitName,
                        speakerTypeCommandName
                    ).also {
                        commandProperty = it
                        if (it == null) {
                            Logger.warn("CommandProperty is not found. traitName=$traitName commandName=$speakerTypeCommandName")
                        }
                    }
                }
            }
            return commandProperty?.let {
                buildList {
                    it.supportedValues.forEach { supportedValue ->
                        val speakerTypeValueName = SpeakerType.values()
                            .find { speakerType -> speakerType.dcsValue == supportedValue }?.value
                        if (speakerTypeValueName != null) {
                            add(speakerTypeValueName)
                        }
                    }
                }
            } ?: emptyList()
        }

        /**
         * Finds the trait by scanning every trait from getTraits() for a matching name. A missing
         * trait returns INTERNAL_ERROR before any command is built.
         */
        override suspend fun setSpeakerType(speakerType: SpeakerType): Report {
            return withContext(Dispatchers.IO) {
                val trait = trait ?: run {
                    withContext(Dispatchers.IO) {
                        deviceControlRepository.getTraits().find { it.name == traitName }
                            .also {
                                trait = it
                                if (it == null) {
                                    Logger.warn("Trait is not found. trait=$traitName")
                                }
                            }
                    }
                } ?: return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                // The parameter key reuses the state name "speakerType", and the value is the
                // device-side string, such as "audioSystem".
                val commandParams =
                    bundleOf(
                        speakerTypeStateName to speakerType.dcsValue
                    )
                val command =
                    Command(
                        trait,
                        speakerTypeCommandName,
                        commandParams
                    )
                val result = deviceControlRepository.execute(command)
                // On failure, the error is translated through RESULT_ERROR_MAP, and any unmapped
                // error type falls back to INTERNAL_ERROR.
                if (result.isSuccess()) {
                    Report.ReportSuccess(
                        TypedValue.EnumValue(speakerType.value)
                    )
                } else {
                    Report.ReportFailure(
                        ErrorTypeMappings.RESULT_ERROR_MAP[result.getErrorType()]
                            ?: ErrorType.INTERNAL_ERROR
                    )
                }
            }
        }
    }

    /**
     * Targets the SPEAKER trait object directly and works through its states, attributes and
     * commands.
     */
    class DcsV2Strategy(
        private val deviceControlRepository: DeviceControlRepository
    ) : SpeakerTypeStrategy {

        private var traitName = "com.draratro.dtv.devicecontrolservice.trait.SPEAKER"
        private val speakerTypeStateName = "currentSpeakerType"
        private val supportedSpeakerTypesAttributeId = "availableSpeakerTypes"
        private val speakerTypeCommandName = "setSpeakerType"
        private var trait: V2Trait? = null

        /**
         * Returns the cached trait or fetches it by name. A null result is not kept, so later
         * calls try again.
         */
        private suspend fun getTrait(): V2Trait? {
            return withContext(Dispatchers.IO) {
                trait ?: run {
                    deviceControlRepository.getTrait(traitName).also {
                        trait = it
                        if (it == null) {
                            Logger.warn("Trait is not found. trait=%s", traitName)
                        }
                    }
                }
            }
        }

        /**
         * Reports false when the trait cannot be found. Otherwise it uses the trait's own
         * availability flag.
         */
        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                getTrait()?.isAvailable() ?: false
            }
        }

        /**
         * Each step fails fast with INTERNAL_ERROR: missing trait, missing currentSpeakerType
         * state, non-string value, or a value matching no SpeakerType. Otherwise it maps the
         * value, so "tv" becomes EnumValue("tv").
         */
        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
                val state =
                    trait.getState(speakerTypeStateName)
                if (state == null) {
                    Logger.warn("State is not found. stateName=%s", speakerTypeStateName)
                    return@withContext ErrorFailure(
                        ErrorType.INTERNAL_ERROR
                    )
                }
                val stateValue = state.getStringValue()
                if (stateValue == null) {
                    Logger.warn("state is not String. state=%s", state)
                    return@withContext ErrorFailure(
                        ErrorType.INTERNAL_ERROR
                    )
                }
                val stateSpeakerType = SpeakerType.values().find { it.dcsValue == stateValue }
                if (stateSpeakerType != null) {
                    EnumSuccess(TypedValue.EnumValue(stateSpeakerType.value))
                } else {
                    Logger.warn("stateValue is not supported. stateValue=%s", stateValue)
                    ErrorFailure(ErrorType.INTERNAL_ERROR)
                }
            }
        }

        /**
         * Unlike the v1 key, this key pairs the trait name with the state name.
         */
        override fun getStateKey(): Any {
            return StateKey(traitName, speakerTypeStateName)
        }

        /**
         * Reads the availableSpeakerTypes attribute as an array of Bundles, each with an "id". A
         * missing trait, attribute or array gives an empty list.
         */
        override suspend fun getValues(): List<String> {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext emptyList()
                val attribute = trait.getAttribute(supportedSpeakerTypesAttributeId)
                if (attribute == null) {
                    Logger.warn("Attribute is not found. id=%s", supportedSpeakerTypesAttributeId)
                    return@withContext emptyList()
                }
                val values = attribute.getValues()
                if (values == null) {
                    Logger.warn("Attribute is not ParcelableArray. attribute=%s", attribute)
                    return@withContext emptyList()
                }
                buildList {
                    // Any non-Bundle item or Bundle without an id discards the whole list, not
                    // just that item. An id matching no SpeakerType is only skipped, so ids
                    // ["audioSystem","soundbar"] give ["audio_system"].
                    for (value in values) {
                        val bundle = value as? Bundle
                        if (bundle != null) {
                            val id = bundle.getString("id")
                            if (id != null) {
                                val speakerTypeValue =
                                    SpeakerType.values().find { it.dcsValue == id }?.value
                                if (speakerTypeValue != null) {
                                    add(speakerTypeValue)
                                }
                            } else {
                                Logger.warn("id is not found. bundle=%s", bundle)
                                return@withContext emptyList<String>()
                            }
                        } else {
                            Logger.warn("item is not Bundle. item=%s", value)
                            return@withContext emptyList<String>()
                        }
                    }
                }
            }
        }

        /**
         * Fetches the setSpeakerType command from the trait and returns INTERNAL_ERROR if either
         * the trait or the command is missing.
         */
        override suspend fun setSpeakerType(speakerType: SpeakerType): Report {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                val command =
                    trait.getCommand(speakerTypeCommandName)
                if (command == null) {
                    Logger.warn("Command is not found. commandName=%s", speakerTypeCommandName)
                    return@withContext Report.ReportFailure(
                        ErrorType.INTERNAL_ERROR
                    )
                }
                // The command parameter key is "speakerType", which is not the same as the
                // "currentSpeakerType" state name that is read back.
                val commandParams =
                    bundleOf(
                        "speakerType" to speakerType.dcsValue
                    )
                val result = command.execute(commandParams)
                return@withContext if (result.isSuccess()) {
                    Report.ReportSuccess(
                        TypedValue.EnumValue(speakerType.value)
                    )
                } else {
                    // v2 results use BASE_RESULT_ERROR_MAP instead of the v1 map, and unmapped
                    // errors still become INTERNAL_ERROR.
                    Report.ReportFailure(
                        ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.getErrorType()]
                            ?: ErrorType.INTERNAL_ERROR
                    )
                }
            }
        }
    }
}
