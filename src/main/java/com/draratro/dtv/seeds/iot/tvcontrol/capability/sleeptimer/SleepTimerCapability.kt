/*
 * Reads, lists and sets the TV's sleep timer through one of two device control backends, chosen
 * once per instance. A lazily shared flow tries the v2 strategy and falls back to the v1 strategy,
 * and every public method awaits that flow's first, replayed value and delegates to it. execute
 * checks that the payload is an enum whose string matches a SleepTimer entry before any backend
 * call. Both strategies keep looked-up backend objects in mutable fields, turn backend results
 * into success reports carrying the timer string or into failure reports with an ErrorType, and
 * log lookups that fail.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.sleeptimer

import android.os.Bundle
import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureDup
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.TypedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import repository.DeviceControlRepository
import app.capability.RemoteKeyListCapability

class SleepTimerCapability(
    deviceControlRepositoryImpl: DeviceControlRepositoryImpl
) : RemoteCapability.EnumCapability {
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepositoryImpl

    // Uses the DCS v2 trait when it is available, otherwise falls back to DCS v1.
    private val strategyFlow = flow {
        // Lazily starts only when the first caller collects, and replay = 1 hands the same
        // strategy to every later caller, so the v2 availability check runs once and its answer
        // holds for the life of this capability.
        val dcsV2Strategy = DcsV2Strategy(deviceControlRepository)
        if (dcsV2Strategy.isAvailable()) {
            emit(dcsV2Strategy)
        } else {
            // The v1 strategy is emitted without checking its own availability; that check happens
            // later, when isAvailable is called on it.
            emit(DcsV1Strategy(deviceControlRepository))
        }
    }.shareIn(
        scope = CoroutineScope(Dispatchers.IO),
        started = SharingStarted.Lazily,
        replay = 1
    )

    override val name: CapabilityName = CapabilityName.SLEEP_TIMER
    override val securityState: SecurityState? = null
    override val request: RemoteSource.ListSource = object : RemoteSource.ListSource {
        // SET is the only command advertised; the allowed values come from fetchList.
        override fun fetch(): Set<CommandName> {
            return setOf(CommandName.SET)
        }

        override suspend fun fetchList(): List<String> {
            // Values are filtered by the chosen strategy to strings that match SleepTimer entries,
            // so an unknown backend value never reaches the caller.
            return strategyFlow.first().getValues()
        }
    }
    override val status: RemoteKeyListCapability = RemoteKeyListCapability()

    /**
     * Each value is the wire string used both to parse incoming payloads and to send to the
     * backend, e.g. "30min" maps to MIN_30 and back.
     */
    enum class SleepTimer(val value: String) {
        OFF("off"),
        MIN_15("15min"),
        MIN_30("30min"),
        MIN_45("45min"),
        MIN_60("60min"),
        MIN_90("90min"),
        MIN_120("120min"),
        ;
    }

    override suspend fun isAvailable(): Boolean {
        return strategyFlow.first().isAvailable()
    }

    /**
     * Returns whatever the strategy builds, either an EnumSuccess holding the current timer string
     * or an ErrorFailure.
     */
    override suspend fun fetchState(): Any {
        return strategyFlow.first().getState()
    }

    /**
     * Returns the strategy's key for the timer state: a DcsV1State for v1, or a StateKey of trait
     * and state name for v2.
     */
    override suspend fun sendCommand(): Any {
        return strategyFlow.first().getSource()
    }

    override suspend fun execute(command: Payload): Outcome.Report {
        if (command !is Payload.TypedPayload.EnumPayload) {
            Logger.warn("request is not supported. command=${command}")
            return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }

        // Exact, case-sensitive match against the enum strings, so "15MIN" or "10min" gives null
        // and a NOT_SUPPORTED failure.
        val timer = command.valueHolder.value.let { v ->
            SleepTimer.values().firstOrNull { it.value == v }
        }
        if (timer == null) {
            Logger.warn("request is not supported. command=${command}")
            return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }

        // The value is only checked against SleepTimer, not against the backend's list returned by
        // fetchList.
        return this.setSleepTimer(timer)
    }

    private suspend fun setSleepTimer(timer: SleepTimer): Outcome.Report {
        val strategy = strategyFlow.first()
        return strategy.setSleepTimer(timer)
    }

    /**
     * Common contract for both backends; getSource is the only member that does not suspend.
     */
    interface SleepTimerStrategy {
        suspend fun isAvailable(): Boolean

        suspend fun getState(): Any

        fun getSource(): Any

        suspend fun getValues(): List<String>

        suspend fun setSleepTimer(timer: SleepTimer): Outcome.Report
    }

    /**
     * Works through separate repository calls for the trait list, the trait's command names, the
     * enum property of the set command and the state by name.
     */
    class DcsV1Strategy(
        private val deviceControlRepository: DeviceControlRepository
    ) : SleepTimerStrategy {
        private companion object {
            const val TRAIT_NAME = "com.draratro.dtv.iot.trait.SLEEP_TIMER"
            const val COMMAND_NAME = "com.draratro.dtv.iot.command.SET_SLEEP_TIMER"
            const val STATE_NAME = "sleepTimer"
        }
        /**
         * A null cache field means "not found yet", so the lookup is repeated on every call until
         * the repository returns a value.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null
        private var commandProperty: EnumCommandProperty? = null

        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            trait ?: run {
                trait = deviceControlRepository.getTraits().firstOrNull { it.name == TRAIT_NAME }
                if (trait == null) {
                    Logger.warn("Trait is not found. trait=${TRAIT_NAME}")
                }
                trait
            }
        }

        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            commandNames ?: run {
                commandNames = deviceControlRepository.getCommands(TRAIT_NAME)
                if (commandNames == null) {
                    Logger.warn("Commands is not found. trait=${TRAIT_NAME}")
                }
                commandNames
            }
        }

        private suspend fun getCommandProperty(): EnumCommandProperty? = withContext(Dispatchers.IO) {
            commandProperty ?: run {
                commandProperty = deviceControlRepository.getEnumCommandProperty(
                    traitName = TRAIT_NAME,
                    commandName = COMMAND_NAME,
                )
                if (commandProperty == null) {
                    Logger.warn("CommandProperty is not found. traitName=${TRAIT_NAME} commandName=${COMMAND_NAME}")
                }
                commandProperty
            }
        }

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            // A missing command list counts as unavailable, the same as a list without the set
            // command.
            val commandNames = getCommandNames() ?: return@withContext false

            val hasCommand = commandNames.contains(COMMAND_NAME)
            if (!hasCommand) {
                Logger.warn("Command is not found. commandName=${COMMAND_NAME}")
            }
            hasCommand
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val v1State = deviceControlRepository.getState(
                traitName = TRAIT_NAME,
                stateName = STATE_NAME
            ) as BaseState

            // A state whose value is not a String, such as an Int, yields an INTERNAL_ERROR
            // failure rather than a success.
            val value = v1State.value as? String
            if (value == null) {
                Logger.warn("v1State.value is not String. v1State.value=${v1State.value}")
                return@withContext ErrorFailureDup(
                    ErrorType.INTERNAL_ERROR
                )
            }

            EnumSuccess(
                TypedValue.EnumValue(value)
            )
        }

        override fun getSource(): Any {
            // Only the state name identifies the v1 source; the trait is implied by the backend.
            return DcsV1State(
                STATE_NAME
            )
        }

        override suspend fun getValues(): List<String> {
            val commandProperty = getCommandProperty() ?: return emptyList()

            // Keeps the backend's order and drops unknown strings, e.g. ["off", "15min", "10min"]
            // becomes ["off", "15min"].
            return commandProperty.supportedValues.filter { value ->
                SleepTimer.values().any { it.value == value }
            }
        }

        override suspend fun setSleepTimer(timer: SleepTimer): Outcome.Report =
            withContext(Dispatchers.IO) {
                // Without the trait no command is sent and the caller gets INTERNAL_ERROR.
                val trait = getTrait()
                    ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)

                // The timer string travels under the bundle key "item" together with the trait and
                // the command name.
                val execCommand = Command(
                    trait,
                    COMMAND_NAME,
                    bundleOf(
                        "item" to timer.value
                    ),
                )

                val result = deviceControlRepository.execute(execCommand)

                // Success echoes the requested timer value; the state is not read back.
                if (result.isSuccess) {
                    Outcome.Report.ReportSuccess(TypedValue.EnumValue(timer.value))
                } else {
                    // Backend error types are mapped through RESULT_ERROR_MAP, and any type absent
                    // from the map becomes INTERNAL_ERROR.
                    Outcome.Report.ReportFailure(
                        result.errorType.let { type ->
                            ErrorTypeMappings.RESULT_ERROR_MAP[type] ?: ErrorType.INTERNAL_ERROR
                        }
                    )
                }
            }
    }

    /**
     * Works through a single trait object fetched by name, which supplies availability, state, the
     * attribute listing values and the set command.
     */
    class DcsV2Strategy(
        private val deviceControlRepository: DeviceControlRepository
    ) : SleepTimerStrategy {
        private companion object {
            const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.SLEEP_TIMER"
            const val ATTRIBUTE_NAME = "availableSleepTimer"
            const val COMMAND_NAME = "setSleepTimer"
            const val STATE_NAME = "currentSleepTimer"
            const val ITEM_NAME = "sleepTimer"
        }
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? = withContext(Dispatchers.IO) {
            // A null result is stored too, but the elvis check means the repository is queried
            // again on the next call.
            trait ?: deviceControlRepository.getTrait(TRAIT_NAME).also {
                trait = it
                if (trait == null) {
                    Logger.warn("Trait is not found. trait=${TRAIT_NAME}")
                }
            }
        }

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            // Availability is decided by the trait itself; with no trait the backend is reported
            // unavailable.
            getTrait()?.isAvailable() ?: false
        }

        /**
         * A missing trait, a missing state and a non-string state value each end in an
         * INTERNAL_ERROR failure.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)

            val state = trait.getState(STATE_NAME)
            if (state == null) {
                Logger.warn("State is not found. stateName=${STATE_NAME}")
                return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
            }

            val v = state.stringValue

            if (v == null) {
                Logger.warn("State is not String. state=${state}")
                return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
            }

            EnumSuccess(
                TypedValue.EnumValue(v)
            )
        }

        /**
         * The source key pairs the trait name with the current-state name.
         */
        override fun getSource(): Any {
            return StateKey(
                TRAIT_NAME,
                STATE_NAME
            )
        }

        override suspend fun getValues(): List<String> = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext emptyList()

            val attribute = trait.getAttribute(ATTRIBUTE_NAME)
            if (attribute == null) {
                Logger.warn("Attribute is not found. id=${ATTRIBUTE_NAME}")
                return@withContext emptyList()
            }
            // The attribute's values are expected to be an array of Bundles, each naming a timer
            // under "id".
            val values = attribute.values
            if (values == null) {
                Logger.warn("Attribute is not ParcelableArray. attribute=${attribute}")
                return@withContext emptyList()
            }

            // A single non-Bundle item returns from withContext with an empty list for the whole
            // call, while a missing or unknown id only drops that item, e.g. ids ["off", null,
            // "20min", "30min"] give ["off", "30min"].
            values.mapNotNull { item ->
                val bundle = item as? Bundle
                if (bundle == null) {
                    Logger.warn("item is not Bundle. item=${item}")
                    return@withContext emptyList()
                }
                // A null id is logged and then matches no entry, so the item is skipped.
                bundle.getString("id").let { id ->
                    if (id == null) {
                        Logger.warn("id[id] is not found. bundle=${bundle}")
                    }
                    SleepTimer.values().firstOrNull { it.value == id }?.value
                }
            }
        }

        override suspend fun setSleepTimer(timer: SleepTimer): Outcome.Report = withContext(Dispatchers.IO) {
            val trait = getTrait()
                ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)

            // The command is looked up on the trait on every call rather than cached.
            val command = trait.getCommand(COMMAND_NAME)
            if (command == null) {
                Logger.warn("DCSCommand is not found: ${COMMAND_NAME}")
                return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
            }

            // The timer string is sent under the bundle key ITEM_NAME, which differs from the v1
            // key "item".
            deviceControlRepository.executeCommand(
                command = command,
                bundle = bundleOf(
                    ITEM_NAME to timer.value
                )
            ).let { result ->
                if (result.isSuccess) {
                    Outcome.Report.ReportSuccess(
                        TypedValue.EnumValue(timer.value)
                    )
                } else {
                    // Errors go through BASE_RESULT_ERROR_MAP, not the map the v1 strategy uses,
                    // and unmapped types fall back to INTERNAL_ERROR.
                    Outcome.Report.ReportFailure(
                        ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                    )
                }
            }
        }
    }
}
