/*
 * Exposes TV brightness as an integer remote capability, backed by one of two strategies over the
 * device control repository. A lazily shared flow picks the strategy on first use and replays it,
 * so each public method first awaits that flow and then delegates to it. The V1 strategy addresses
 * a display-setting trait, its commands and its state by string name through the repository. The
 * V2 strategy uses a dedicated brightness trait whose command and state objects are executed and
 * read directly. Both report a changed level computed from the request instead of reading it back.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.brightness

import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.core.trait.IntegerParameter
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import app.tvcontrol.result.Outcome.Query
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource.CountSource as RemoteRequestProps
import app.tvcontrol.result.Result2 as Result
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.TypedValue
import repository.DeviceControlRepository
import app.supplier.AlwaysTrueSupplier

class BrightnessCapability(
    deviceControlRepositoryImpl: DeviceControlRepositoryImpl
) : RemoteCapability.IntCapability {
    /**
     * Held as the interface type, and the same instance is handed to whichever strategy is built,
     * so all device access goes through it.
     */
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepositoryImpl

    // Prefers the V2 trait API and falls back to V1 when it is not available.
    private val strategy: SharedFlow<Strategy> =
        flow<Strategy> {
            // The V2 availability check runs once, when the first caller collects.
            // SharingStarted.Lazily with a replay of 1 then hands that same strategy to every
            // later first() call, so a V2 trait that appears afterwards is not picked up. The V1
            // fallback is chosen without checking its own availability; that check runs only when
            // isAvailable is called.
            val dcsV2Strategy = DcsV2Strategy(deviceControlRepository)
            emit(
                if (dcsV2Strategy.isAvailable()) {
                    dcsV2Strategy
                } else {
                    DcsV1Strategy(deviceControlRepository)
                }
            )
        }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    override val name = CapabilityName.BRIGHTNESS

    /**
     * With V1 selected this is the V1 command check, so it can be false even though a strategy was
     * chosen.
     */
    override suspend fun isAvailable(): Boolean {
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Result.Outcome {
        return strategy.first().getState()
    }

    /**
     * Returns the selected strategy's state identifier rather than performing a command: a
     * DcsV1State under V1, or a StateKey of trait and state name under V2.
     */
    override suspend fun sendCommand(): Any {
        return strategy.first().getStateKey()
    }

    /**
     * Step, minimum and maximum come from the V2 absolute command's integer parameter. When it is
     * missing, which is every time under V1, the fixed defaults 10, 0 and 50 are used instead.
     */
    override val request: RemoteRequestProps = object : RemoteRequestProps {
        override suspend fun fetchCountFirst(): Int {
            return getIntegerParameter()?.stepValue ?: 10
        }

        override suspend fun fetchCountSecond(): Int {
            return getIntegerParameter()?.minimumValue ?: 0
        }

        override suspend fun fetchCountThird(): Int {
            return getIntegerParameter()?.maximumValue ?: 50
        }

        // Each call awaits the strategy flow. V2 caches the parameter after its first successful
        // lookup, so only the first call reaches the trait.
        suspend fun getIntegerParameter(): IntegerParameter? {
            return strategy.first().getIntegerParameter()
        }

        // The same two command names are advertised whichever strategy is selected.
        override fun fetch(): Set<CommandName> {
            return setOf(
                CommandName.SET,
                CommandName.PLUS
            )
        }
    }

    override val status = AlwaysTrueSupplier()

    override val securityState: SecurityState? = null

    /**
     * An IntPayload sets an absolute level and a NumericIntPayload is applied as a relative step.
     * Any other payload is logged and answered with NOT_SUPPORTED without touching the device.
     */
    override suspend fun execute(payload: Payload): Query {
        return when (payload) {
            is Payload.TypedPayload.IntPayload -> changeBrightness(
                payload.valueHolder.value,
                SetMethod.SET
            )

            is Payload.NumericPayload.NumericIntPayload -> changeBrightness(
                payload.valueHolder.value,
                SetMethod.RELATIVE
            )

            else -> {
                Logger.log("request is not supported. command=$payload")
                Query.QueryFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * SET sends the value as the new level; RELATIVE sends it as a step that the reported result
     * adds to the current level.
     */
    enum class SetMethod {
        SET, RELATIVE
    }

    /**
     * Skips payload dispatch; the returned value comes from the strategy's own arithmetic,
     * described in each changeBrightness below.
     */
    suspend fun changeBrightness(
        value: Int,
        setMethod: SetMethod
    ): Query {
        return strategy.first().changeBrightness(value, setMethod)
    }

    /**
     * Contract shared by the V1 and V2 back ends. A null from getIntegerParameter makes the
     * capability fall back to its default step and range.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Result.Outcome
        fun getStateKey(): Any

        suspend fun getIntegerParameter(): IntegerParameter?
        suspend fun changeBrightness(
            value: Int,
            setMethod: SetMethod
        ): Query
    }

    private class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) :
        Strategy {

        /**
         * Cached display-setting trait. It stays null until a lookup in the full trait list
         * succeeds, so each change retries the lookup until then.
         */
        private var trait: Trait? = null
        /**
         * Cached command names of the display-setting trait. A null result from the repository is
         * not cached, so the next availability check asks again.
         */
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean {
            val commandNameList = withContext(Dispatchers.IO) {
                if (commandNames == null) {
                    commandNames =
                        deviceControlRepository.getCommands(DISPLAY_SETTING_TRAIT_NAME)
                    if (commandNames == null) {
                        Logger.log("Commands is not found. trait=${DISPLAY_SETTING_TRAIT_NAME}")
                    }
                }
                commandNames
            } ?: return false

            val requiredCommandNames = listOf(
                SET_BRIGHTNESS_V1_COMMAND_NAME,
                RELATIVE_BRIGHTNESS_V1_COMMAND_NAME,
            )
            // Both the set and relative commands must be present; if either is missing, the whole
            // strategy reports unavailable.
            val isAvailable = commandNameList.containsAll(requiredCommandNames)
            if (!isAvailable) {
                Logger.log("Command is not found. commandNameList=$requiredCommandNames")
            }
            return isAvailable
        }

        override suspend fun getState(): Result.Outcome {
            val v1State = withContext(Dispatchers.IO) {
                deviceControlRepository.getState(
                    DISPLAY_SETTING_TRAIT_NAME,
                    BRIGHTNESS_V1_STATE_NAME
                )
            }
            // The repository state value is untyped, and anything other than an Int, null
            // included, becomes INTERNAL_ERROR.
            val value = v1State.value as? Int ?: run {
                Logger.log("v1State.value is not Integer. v1State.value=${v1State.value}")
                return Result.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
            }
            return Result.Outcome.SuccessOutcome(
                TypedValue.IntValue(
                    value
                )
            )
        }

        override fun getStateKey(): Any {
            return DcsV1State(BRIGHTNESS_V1_STATE_NAME)
        }

        /**
         * V1 exposes no parameter metadata, so under this strategy the capability always uses its
         * default step and range.
         */
        override suspend fun getIntegerParameter(): IntegerParameter? {
            return null
        }

        override suspend fun changeBrightness(
            value: Int,
            setMethod: SetMethod
        ): Query {
            return withContext(Dispatchers.IO) {
                // Reuses the cached trait after the first successful find among getTraits; a
                // failed find is logged and ends the request with INTERNAL_ERROR.
                val trait = withContext(Dispatchers.IO) {
                    if (trait == null) {
                        trait = deviceControlRepository.getTraits()
                            .find { it.name == DISPLAY_SETTING_TRAIT_NAME }
                        if (trait == null) {
                            Logger.log("Trait is not found. trait=${DISPLAY_SETTING_TRAIT_NAME}")
                        }
                    }
                    trait
                } ?: return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)

                // For SET the previous level does not matter, so 0 makes the reported value equal
                // the requested one. For RELATIVE the current level is read before the command is
                // sent. With current 20 and value 5 the result reports 25, and with value -5 it
                // reports 15. If that read fails, no command is sent.
                val oldValue = when (setMethod) {
                    SetMethod.SET -> 0
                    SetMethod.RELATIVE -> {
                        val queryResult = getState()
                        val successQueryResult = queryResult as? Result.Outcome.SuccessOutcome
                        if (successQueryResult == null) {
                            Logger.log("getState is failed.")
                            return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                        }

                        successQueryResult.valueHolder.value
                    }
                }

                val (commandName, parameterKey) = when (setMethod) {
                    SetMethod.SET -> {
                        SET_BRIGHTNESS_V1_COMMAND_NAME to SET_BRIGHTNESS_V1_PARAMETER_KEY
                    }

                    SetMethod.RELATIVE -> {
                        RELATIVE_BRIGHTNESS_V1_COMMAND_NAME to RELATIVE_BRIGHTNESS_V1_PARAMETER_KEY
                    }
                }

                // The bundle key depends on the method: the set key for SET and the step key for
                // RELATIVE, each carrying the raw value.
                val command = Command(trait, commandName, bundleOf(parameterKey to value))
                val result = deviceControlRepository.execute(command)
                // On success the reported level is oldValue plus value; it is not re-read from the
                // device after the command.
                if (result.isSuccess()) {
                    Query.QuerySuccess(
                        TypedValue.IntValue(
                            oldValue + value
                        )
                    )
                } else {
                    // Repository error types are translated through RESULT_ERROR_MAP, and any type
                    // without an entry becomes INTERNAL_ERROR.
                    val errorType = ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                    Query.QueryFailure(errorType)
                }
            }
        }
    }

    private class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) :
        Strategy {

        /**
         * Fully qualified because the wrapper Trait used by V1 is imported under the same simple
         * name.
         */
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null
        /**
         * Cached integer parameter of the absolute command; only a non-null value stops further
         * lookups.
         */
        private var integerParameter: IntegerParameter? = null

        /**
         * Fetches the brightness trait once and caches it. A null result is logged and retried on
         * the next call.
         */
        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? {
            return withContext(Dispatchers.IO) {
                if (trait == null) {
                    trait = deviceControlRepository.getTrait(BRIGHTNESS_TRAIT_NAME)
                    if (trait == null) {
                        Logger.log("Trait is not found. trait=${BRIGHTNESS_TRAIT_NAME}")
                    }
                }
                trait
            }
        }

        /**
         * Requires the trait to report itself available and to offer the relative command. The
         * absolute command is looked up only when getIntegerParameter or a SET change needs it.
         */
        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext false
                if (!trait.isAvailable()) {
                    return@withContext false
                }
                trait.getCommand(BRIGHTNESS_RELATIVE_COMMAND_NAME) != null
            }
        }

        override suspend fun getState(): Result.Outcome {
            return withContext(Dispatchers.IO) {
                val trait = getTrait()
                    ?: return@withContext Result.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
                // A missing state and a non-integer value each yield INTERNAL_ERROR, with a
                // separate log message for each.
                val state = trait.getState(BRIGHTNESS_STATE_NAME)
                if (state == null) {
                    Logger.log("State is not found. stateName=$BRIGHTNESS_STATE_NAME")
                    return@withContext Result.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
                }
                val value = state.integerValue
                if (value == null) {
                    Logger.log("state is not Integer. state=$state")
                    return@withContext Result.Outcome.FailureOutcome(ErrorType.INTERNAL_ERROR)
                }
                Result.Outcome.SuccessOutcome(
                    TypedValue.IntValue(
                        value
                    )
                )
            }
        }

        override fun getStateKey(): Any {
            return StateKey(BRIGHTNESS_TRAIT_NAME, BRIGHTNESS_STATE_NAME)
        }

        override suspend fun getIntegerParameter(): IntegerParameter? {
            return withContext(Dispatchers.IO) {
                // Once a parameter has been found, it is returned without touching the trait
                // again.
                val cachedParameter = integerParameter
                if (cachedParameter != null) {
                    return@withContext cachedParameter
                }
                val trait = getTrait() ?: return@withContext null
                val command = trait.getCommand(BRIGHTNESS_ABSOLUTE_COMMAND_NAME)
                if (command == null) {
                    Logger.log("Command is not found. commandName=$BRIGHTNESS_ABSOLUTE_COMMAND_NAME")
                    return@withContext null
                }
                val parameter = command.getParameter(BRIGHTNESS_ABSOLUTE_PARAMETER_KEY)
                if (parameter == null) {
                    Logger.log("Parameter is not found. parameterName=$BRIGHTNESS_ABSOLUTE_PARAMETER_KEY")
                    return@withContext null
                }
                // A parameter of another type is stored as null, so the whole lookup repeats on
                // the next call.
                val integerParameter = parameter as? IntegerParameter
                this@DcsV2Strategy.integerParameter = integerParameter
                if (integerParameter == null) {
                    Logger.log("parameter is not IntegerParameter. parameter=$parameter")
                    return@withContext null
                }
                integerParameter
            }
        }

        override suspend fun changeBrightness(
            value: Int,
            setMethod: SetMethod
        ): Query {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                // Same arithmetic as V1: SET reports the requested value, while RELATIVE reads the
                // current level first and reports old plus step, so 40 with -10 gives 30.
                val oldValue = when (setMethod) {
                    SetMethod.SET -> 0
                    SetMethod.RELATIVE -> {
                        val queryResult = getState()
                        val successQueryResult = queryResult as? Result.Outcome.SuccessOutcome
                        if (successQueryResult == null) {
                            Logger.log("getState is failed.")
                            return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                        }
                        successQueryResult.valueHolder.value
                    }
                }

                val (commandName, parameterKey) = when (setMethod) {
                    SetMethod.SET -> {
                        BRIGHTNESS_ABSOLUTE_COMMAND_NAME to BRIGHTNESS_ABSOLUTE_PARAMETER_KEY
                    }

                    SetMethod.RELATIVE -> {
                        BRIGHTNESS_RELATIVE_COMMAND_NAME to BRIGHTNESS_RELATIVE_PARAMETER_KEY
                    }
                }

                // The command is looked up on every call and not cached, so a missing command
                // fails only the request that needs it.
                val command = trait.getCommand(commandName)
                if (command == null) {
                    Logger.log("Command is not found. commandName=$commandName")
                    return@withContext Query.QueryFailure(ErrorType.INTERNAL_ERROR)
                }
                val result = command.execute(
                    bundleOf(parameterKey to value)
                )
                if (result.isSuccess()) {
                    Query.QuerySuccess(
                        TypedValue.IntValue(
                            oldValue + value
                        )
                    )
                } else {
                    // V2 results are mapped through BASE_RESULT_ERROR_MAP rather than the V1
                    // table, and unmapped types become INTERNAL_ERROR.
                    val errorType = ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                    Query.QueryFailure(errorType)
                }
            }
        }
    }

    /**
     * The V1 names address the display-setting trait, with separate keys for an absolute value and
     * a step. The V2 names address the brightness trait's absolute and relative commands and its
     * current-level state.
     */
    companion object {
        private const val DISPLAY_SETTING_TRAIT_NAME = "com.draratro.dtv.iot.trait.DISPLAY_SETTING"
        private const val SET_BRIGHTNESS_V1_COMMAND_NAME = "com.draratro.dtv.iot.command.SET_BRIGHTNESS"
        private const val RELATIVE_BRIGHTNESS_V1_COMMAND_NAME = "com.draratro.dtv.iot.command.RELATIVE_BRIGHTNESS"
        private const val BRIGHTNESS_V1_STATE_NAME = "brightness"
        private const val SET_BRIGHTNESS_V1_PARAMETER_KEY = "value"
        private const val RELATIVE_BRIGHTNESS_V1_PARAMETER_KEY = "step"

        private const val BRIGHTNESS_TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.BRIGHTNESS"
        private const val BRIGHTNESS_STATE_NAME = "currentBrightness"
        private const val BRIGHTNESS_ABSOLUTE_COMMAND_NAME = "setBrightnessAbsolute"
        private const val BRIGHTNESS_ABSOLUTE_PARAMETER_KEY = "brightness"
        private const val BRIGHTNESS_RELATIVE_COMMAND_NAME = "setBrightnessRelative"
        private const val BRIGHTNESS_RELATIVE_PARAMETER_KEY = "increment"
    }
}
