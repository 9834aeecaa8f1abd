/*
 * Exposes the TV picture mode as an enum capability that can be listed, read and set through one
 * of two device-control backends. The first suspend call on the capability triggers a one-time
 * choice between the v2 and v1 strategies, and every later call reuses that choice. Each strategy
 * looks up and caches its own trait or command data. Each one translates between the capability's
 * snake_case mode strings and the backend's camelCase strings through the PictureMode table.
 * Failed set requests are mapped to an ErrorType and also shown to the user as a long toast.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.picturemode

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.R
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
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.ErrorTypeMappings.RESULT_ERROR_MAP
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import repository.DeviceControlRepository
import app.tvcontrol.TrueBooleanSupplier

/**
 * Enumerating capability related to the picture mode.
 * It manages the picture mode.
 */
class PictureModeCapability(
    private val context: Context,
    repository: DeviceControlRepositoryImpl
) : RemoteCapability.EnumCapability {

    /**
     * Re-typed to the interface so that both strategies and the selection flow depend only on
     * DeviceControlRepository and not on the implementation class.
     */
    private val repository: DeviceControlRepository = repository

    // The strategy is chosen once and shared with every later caller.
    private val strategyFlow = flow<Strategy> {
        // The v2 strategy is built and probed first; its isAvailable result alone decides the
        // backend, and a v2 instance that reports unavailable is discarded.
        DcsV2Strategy(repository).run {
            if (isAvailable()) {
                // If the DCS v2 is available, DcsV2Strategy is selected.
                emit(this)
                // Ends the flow after the single v2 emission, so v1 is never emitted as well and
                // the shared flow holds exactly one strategy.
                return@flow
            }
        }

        // Otherwise, DcsV1Strategy is selected.
        emit(DcsV1Strategy(repository))
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    override val name = CapabilityName.PICTURE_MODE

    /**
     * Answers list and command queries for callers of request; both answers come from this object.
     */
    private val props = object : RemoteSource.ListSource {

        // Delegates to the selected strategy, so the list reflects the mode names the active
        // backend reports, in snake_case form.
        override suspend fun fetchList(): List<String> {
            val strategy = currentStrategy()
            return strategy.getValues()
        }

        // SET is the only command this capability advertises, which matches execute accepting only
        // enum payloads.
        override fun fetch() = setOf(CommandName.SET)
    }

    private val toggle = TrueBooleanSupplier()

    /**
     * The first call starts the lazily shared flow and suspends until the strategy is chosen;
     * later calls receive the replayed value, because the replay size is one.
     */
    private suspend fun currentStrategy(): Strategy {
        return strategyFlow.first()
    }

    /**
     * Returns whether the DCS and its capability is available or not.
     */
    override suspend fun isAvailable(): Boolean {
        // Availability is that of whichever backend won the selection, so with v1 it depends on
        // the SET_PICTURE_MODE command being listed.
        val strategy = currentStrategy()
        return strategy.isAvailable()
    }

    /**
     * Returns the state of this capability.
     */
    override suspend fun fetchState(): Any {
        // Yields EnumSuccess on a recognised mode, otherwise ErrorFailure, as built by the
        // strategy.
        val strategy = currentStrategy()
        return strategy.getState()
    }

    /**
     * Returns the source of supported values and commands.
     */
    override val request: RemoteSource.ListSource get() {
        return props
    }

    /**
     * This capability has no security state.
     */
    override val securityState: SecurityState? get() {
        return null
    }

    /**
     * Returns the source of state change notifications.
     */
    override suspend fun sendCommand(): Any? {
        // Hands back the strategy's state key: DcsV1State for v1 or StateKey for v2, both naming
        // the picture mode state.
        val strategy = currentStrategy()
        return strategy.getStateKey()
    }

    /**
     * Returns [Outcome.Report] about when the given command [command] executed.
     */
    override suspend fun execute(command: Payload): Outcome.Report {
        // Only enum payloads are handled; any other payload type yields NOT_SUPPORTED without
        // touching the backend.
        return when (command) {
            is Payload.TypedPayload.EnumPayload -> {
                // Matches on the capability-side value, so a payload "fps_game" resolves to
                // FPS_GAME, whose backend string is "fpsGame".
                val pictureMode =
                    PictureMode.values().firstOrNull { it.value == command.valueHolder.value }
                        ?: run {
                            Logger.w(
                                "request is not supported. command=%s",
                                command
                            )
                            // Non-local return from execute, so an unknown mode string never
                            // reaches setPictureMode.
                            return Outcome.Report.ReportFailure(
                                ErrorType.NOT_SUPPORTED
                            )
                        }
                // The report from the strategy, success or failure, is returned unchanged as
                // execute's result.
                setPictureMode(pictureMode)
            }

            else -> {
                // Unusual situation. Unsupported request type.
                Logger.w(
                    "request is not supported. command=%s",
                    command
                )
                Outcome.Report.ReportFailure(
                    ErrorType.NOT_SUPPORTED
                )
            }
        }
    }

    override val status: Toggle? get() {
        return toggle
    }

    /**
     * Sets the picture mode.
     * @param pictureMode the mode to set.
     */
    private suspend fun setPictureMode(pictureMode: PictureMode): Outcome.Report {
        // The context is passed down only so a failing strategy can show a toast.
        return currentStrategy().setPictureMode(pictureMode, context)
    }

    /**
     * Picture modes.
     */
    enum class PictureMode(val value: String, val dcsValue: String) {
        /**
         * value is the string exchanged with callers and dcsValue is the string sent to or read
         * from the backend; lookups scan this list in declaration order and take the first match.
         */
        CALIBRATED("calibrated", "calibrated"),
        CALM("calm", "calm"),
        CINEMA("cinema", "cinema"),
        CUSTOM("custom", "custom"),
        CUSTOM_FOR_PRO1("custom_for_pro1", "customForPro1"),
        CUSTOM_FOR_PRO2("custom_for_pro2", "customForPro2"),
        DOLBY_NETFLIX_CALIBRATED("dolby_netflix_calibrated", "dolbyNetflixCalibrated"),
        DOLBY_VISION_BRIGHT("dolby_vision_bright", "dolbyVisionBright"),
        DOLBY_VISION_DARK("dolby_vision_dark", "dolbyVisionDark"),
        DOLBY_VISION_GAME("dolby_vision_game", "dolbyVisionGame"),
        DOLBY_VISION_VIVID("dolby_vision_vivid", "dolbyVisionVivid"),
        FPS_GAME("fps_game", "fpsGame"),
        GAME("game", "game"),
        GRAPHICS("graphics", "graphics"),
        NETFLIX_CALIBRATED("netflix_calibrated", "netflixCalibrated"),
        IMAX("imax", "imax"),
        PHOTO("photo", "photo"),
        PHOTO_APP("photo_app", "photoApp"),
        PROFESSIONAL("professional", "professional"),
        RTS_GAME("rts_game", "rtsGame"),
        STANDARD("standard", "standard"),
        VIVID("vivid", "vivid"),
        NETFLIX_DV("netflix_dv", "netflixDv"),
        NETFLIX_SDR("netflix_sdr", "netflixSdr"),
        CUSTOM_VISUAL_LOW_FATIGUE("custom_visual_low_fatigue", "customVisualLowFatigue"),
        /**
         * Shares "standard" as its backend string with STANDARD, which is declared earlier.
         * Reverse lookups from the backend therefore always land on STANDARD, while setting
         * STANDARD_GAME sends "standard".
         */
        STANDARD_GAME("standard_game", "standard");
    }

    /**
     * Strategy to support both DCS v1 and DCS v2.
     */
    interface Strategy {
        /**
         * Returns whether the DCS and its capability is available or not.
         */
        suspend fun isAvailable(): Boolean

        /**
         * Returns the state of this capability.
         */
        suspend fun getState(): Any

        /**
         * Returns the source of state change notifications.
         */
        fun getStateKey(): Any?

        /**
         * Returns picture mode list. If the picture mode is not supported, returns empty list.
         */
        suspend fun getValues(): List<String>

        /**
         * Sets the picture mode.
         * @param pictureMode Picture mode to set.
         * @param context It is required to show toast for setting failure.
         */
        suspend fun setPictureMode(
            pictureMode: PictureMode,
            context: Context
        ): Outcome.Report
    }


    /**
     * This strategy is for DCS v1.
     */
    class DcsV1Strategy(val repository: DeviceControlRepository) : Strategy {
        /**
         * Per-instance lookup caches; a non-null result is kept for the strategy's lifetime, and a
         * null result stays null so the next call queries the repository again.
         */
        private var commandNames: List<String>? = null
        private var trait: Trait? = null
        private var commandProperty: EnumCommandProperty? = null

        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            // Only a non-null cached list short-circuits; when the repository returned null last
            // time, it is asked again.
            commandNames?.let { return@withContext it }
            commandNames = repository.getCommands(DISPLAY_SETTING)

            if (commandNames == null) {
                Logger.w(
                    "Commands is not found. trait=$DISPLAY_SETTING"
                )
            }
            commandNames
        }

        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            trait?.let { return@withContext it }
            // Picks the first trait whose name equals DISPLAY_SETTING; when none matches, the
            // cache stays null.
            trait = repository.getTraits().firstOrNull {
                it.name == DISPLAY_SETTING
            }
            if (trait == null) {
                Logger.w(
                    "Trait is not found. trait=$DISPLAY_SETTING"
                )
            }
            trait
        }

        private suspend fun getCommandProperty(): EnumCommandProperty? = withContext(Dispatchers.IO) {
            commandProperty?.let { return@withContext it }
            // Holds the enum values the backend accepts for SET_PICTURE_MODE; getValues depends on
            // it.
            commandProperty = repository.getEnumCommandProperty(
                DISPLAY_SETTING,
                SET_PICTURE_MODE
            )
            if (commandProperty == null) {
                Logger.w(
                    "CommandProperty is not found. traitName=$DISPLAY_SETTING commandName=$SET_PICTURE_MODE"
                )
            }
            commandProperty
        }

        override suspend fun isAvailable() = withContext(Dispatchers.IO) {
            // True only when the trait's command list exists and contains SET_PICTURE_MODE; a
            // missing list gives false.
            getCommandNames()?.let {
                val available = it.contains(SET_PICTURE_MODE)
                if (!available) {
                    Logger.w(
                        "Command is not found. commandName=$SET_PICTURE_MODE"
                    )
                }
                available
            } ?: false
        }

        override suspend fun getState() = withContext(Dispatchers.IO) {
            // Reads the "pictureMode" state fresh on every call, with no caching, so the result
            // reflects the current backend value.
            val v1State = repository.getState(
                DISPLAY_SETTING,
                "pictureMode"
            )
            val v1Value = v1State.value as? String
            if (v1Value == null) {
                Logger.w(
                    "v1State.value is not String. v1State.value=${v1State.value}"
                )
                return@withContext ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }
            // For example, a backend "dolbyVisionGame" becomes EnumSuccess("dolby_vision_game"),
            // while an unlisted string gives INTERNAL_ERROR instead of passing through.
            PictureMode.values().firstOrNull { it.dcsValue == v1Value }?.let { pictureMode ->
                EnumSuccess(
                    TypedValue.EnumValue(pictureMode.value)
                )
            } ?: run {
                Logger.w(
                    "v1Value is not supported. v1Value=%s",
                    v1Value
                )
                ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }
        }

        /**
         * Uses the same "pictureMode" state name that getState reads, so notifications and reads
         * refer to the same value.
         */
        override fun getStateKey() = DcsV1State(
            "pictureMode"
        )

        /**
         * Backend values without a PictureMode entry are dropped, so
         * ["standard","unknownX","vivid"] gives ["standard","vivid"]. A missing command property
         * gives an empty list.
         */
        override suspend fun getValues(): List<String> =
            getCommandProperty()?.let { commandProperty ->
                commandProperty.supportedValues.mapNotNull { dcsValue ->
                    PictureMode.values().firstOrNull { it.dcsValue == dcsValue }?.value
                }
            } ?: emptyList()

        override suspend fun setPictureMode(
            pictureMode: PictureMode,
            context: Context
        ) = withContext(Dispatchers.IO) {
            // Without the DISPLAY_SETTING trait no command can be built, so the request fails
            // before the repository is called.
            val trait = getTrait() ?: return@withContext Outcome.Report.ReportFailure(
                ErrorType.INTERNAL_ERROR
            )
            // Sends the backend spelling under the "pictureMode" key, which is the same key
            // getState reads.
            val bundle = bundleOf("pictureMode" to pictureMode.dcsValue)
            val dcsCommand =
                Command(trait, SET_PICTURE_MODE, bundle)
            // The result's isSuccess and errorType drive the two branches below.
            val result = repository.execute(dcsCommand)

            if (result.isSuccess) {
                Outcome.Report.ReportSuccess(
                    TypedValue.EnumValue(
                        pictureMode.value
                    )
                )
            } else {
                // Backend error types missing from RESULT_ERROR_MAP fall back to INTERNAL_ERROR,
                // so the report always carries an ErrorType.
                val errorType = RESULT_ERROR_MAP[result.errorType]
                    ?: ErrorType.INTERNAL_ERROR

                // CONTENT_NOT_FOUND gets the mode-specific message; every other error shares the
                // common command message.
                val errorMessageId = when (errorType) {
                    ErrorType.CONTENT_NOT_FOUND -> R.string.error_picture_mode_not_found
                    else -> R.string.error_command_common
                }
                // The toast is awaited before the failure report is returned.
                showToast(context, errorMessageId)
                Outcome.Report.ReportFailure(errorType)
            }
        }
    }

    /**
     * This strategy is for DCS v2.
     */
    class DcsV2Strategy(private val repository: DeviceControlRepository) : Strategy {
        /**
         * Cache for the v2 trait, which is a different Trait type from the v1 one; as in v1, a
         * null lookup is not cached and will be retried.
         */
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? =
            withContext(Dispatchers.IO) {
                trait?.let { return@withContext it }
                // Queried by its exact TRAIT_PICTURE_MODE name, unlike v1, which scans every
                // trait.
                trait = repository.getTrait(
                    TRAIT_PICTURE_MODE
                )

                if (trait == null) {
                    Logger.w(
                        "Trait is not found. trait=%s",
                        TRAIT_PICTURE_MODE
                    )
                }
                trait
            }

        /**
         * Returns whether the DCS and its capability is available or not.
         */
        override suspend fun isAvailable() = withContext(Dispatchers.IO) {
            val trait = getTrait()
            // A missing trait counts as unavailable, which is what makes the selection flow fall
            // back to v1.
            trait?.isAvailable ?: false
        }

        /**
         * Returns the state of this capability.
         */
        override suspend fun getState() = withContext(Dispatchers.IO) {
            // Each missing step returns early with INTERNAL_ERROR: no trait, no
            // "currentPictureMode" state, or a state without a string value.
            val trait = getTrait() ?: return@withContext run {
                ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }
            val stateName = "currentPictureMode"
            // The same state name appears in getStateKey, so reads and change notifications agree.
            val state = trait.getState(stateName) ?: run {
                Logger.w(
                    "State is not found. stateName=%s",
                    stateName
                )
                return@withContext ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }

            // A null stringValue is treated as a non-string state and rejected.
            val stateValue = state.stringValue ?: run {
                Logger.w(
                    "state is not String. state=%s",
                    state
                )
                return@withContext ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }

            // The reverse lookup maps "standard" to STANDARD, never to STANDARD_GAME, because
            // STANDARD comes first in the enum.
            PictureMode.values().firstOrNull { it.dcsValue == stateValue }?.let { pictureMode ->
                EnumSuccess(
                    TypedValue.EnumValue(pictureMode.value)
                )
            } ?: kotlin.run {
                Logger.w(
                    "stateValue is not supported. stateValue=%s",
                    stateValue
                )
                ErrorFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }
        }

        /**
         * Pairs the trait name with "currentPictureMode" so that listeners watch the same state
         * that getState reads.
         */
        override fun getStateKey() =
            StateKey(
                TRAIT_PICTURE_MODE,
                "currentPictureMode"
            )

        /**
         * Returns picture mode list. If the picture mode is not supported, returns empty list.
         */
        override suspend fun getValues(): List<String> = withContext(Dispatchers.IO) {
            // With no trait an empty list is returned, meaning that no modes are supported.
            val trait = getTrait() ?: return@withContext emptyList()

            // Falls back to "availablePictureModes" when "supportedPictureModes" is missing.
            val attribute = run {
                val supportedPictureModesId = "supportedPictureModes"
                val supportedPictureModes = trait.getAttribute(supportedPictureModesId)
                if (supportedPictureModes == null) {
                    Logger.w(
                        "Attribute is not found. id=%s",
                        supportedPictureModesId
                    )
                    val availablePictureModesId = "availablePictureModes"
                    val availablePictureModes = trait.getAttribute(availablePictureModesId)
                    if (availablePictureModes == null) {
                        Logger.w(
                            "Attribute is not found. id=%s",
                            availablePictureModesId
                        )
                        return@withContext emptyList()
                    } else {
                        availablePictureModes
                    }
                } else {
                    supportedPictureModes
                }
            }

            // The chosen attribute must carry an array of values; otherwise the whole result is
            // empty.
            val array = attribute.values ?: run {
                Logger.w(
                    "Attribute is not ParcelableArray. attribute=%s",
                    attribute
                )
                return@withContext emptyList()
            }

            val list = mutableListOf<String>()
            // Strictness differs by case. A non-Bundle item, or a Bundle without "id", empties the
            // whole result. An id that maps to no PictureMode only skips that one entry.
            for (item in array) {
                (item as? Bundle)?.also { bundle ->
                    val id = bundle.getString("id") ?: run {
                        Logger.w("id is not found. bundle=%s", bundle)
                        return@withContext emptyList<String>()
                    }

                    // return@also leaves just this item's block, so the loop continues with the
                    // next item.
                    val pictureMode =
                        PictureMode.values().firstOrNull { it.dcsValue == id }?.value ?: return@also
                    list.add(pictureMode)
                } ?: kotlin.run {
                    Logger.w("item is not Bundle. item=%s", item)
                    return@withContext emptyList<String>()
                }
            }

            // Adds the standard game mode when only the standard mode is reported.
            if (list.contains(PictureMode.STANDARD.value) && !list.contains(PictureMode.STANDARD_GAME.value)) {
                // plus returns a new list that becomes the result, for example
                // ["standard","vivid"] giving ["standard","vivid","standard_game"].
                list.plus(PictureMode.STANDARD_GAME.value)
            } else {
                list
            }
        }

        /**
         * Sets the picture mode.
         * @param pictureMode Picture mode to set.
         * @param context It is required to show toast for setting failure.
         */
        override suspend fun setPictureMode(
            pictureMode: PictureMode,
            context: Context
        ) = withContext(Dispatchers.IO) {
            // Failures before execution (no trait here, no command below) report INTERNAL_ERROR
            // and show no toast.
            val trait = getTrait() ?: return@withContext Outcome.Report.ReportFailure(
                ErrorType.INTERNAL_ERROR
            )

            val commandName = "setPictureMode"
            // The command is resolved from the trait on each call; it is not cached, unlike the
            // trait.
            val command = trait.getCommand(commandName) ?: run {
                Logger.w("Command is not found. commandName=%s", commandName)
                return@withContext Outcome.Report.ReportFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }

            val bundle = bundleOf("pictureMode" to pictureMode.dcsValue)

            // Executes directly on the trait's command object rather than through
            // repository.execute as v1 does.
            val result = command.execute(bundle)

            if (result.isSuccess) {
                Outcome.Report.ReportSuccess(
                    TypedValue.EnumValue(
                        pictureMode.value
                    )
                )
            } else {
                // v2 results use BASE_RESULT_ERROR_MAP, and any unmapped error type falls back to
                // INTERNAL_ERROR.
                val errorType = app.tvcontrol.result.ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType]
                    ?: ErrorType.INTERNAL_ERROR

                // Same message choice as v1, so users see the same text whichever backend is
                // active.
                val errorMessageId = when (errorType) {
                    ErrorType.CONTENT_NOT_FOUND -> R.string.error_picture_mode_not_found
                    else -> R.string.error_command_common
                }
                showToast(context, errorMessageId)
                Outcome.Report.ReportFailure(errorType)
            }
        }
    }

    companion object {
        /**
         * Names the v1 trait and command used by DcsV1Strategy; TRAIT_PICTURE_MODE is the v2 trait
         * name.
         */
        private const val DISPLAY_SETTING = "com.draratro.dtv.iot.trait.DISPLAY_SETTING"
        private const val SET_PICTURE_MODE = "com.draratro.dtv.iot.command.SET_PICTURE_MODE"
        private const val TRAIT_PICTURE_MODE = "com.draratro.dtv.devicecontrolservice.trait.PICTURE_MODE"

        /**
         * Switches to the main dispatcher because a Toast must be shown from the UI thread, while
         * the callers run on IO.
         */
        private suspend fun showToast(context: Context, messageId: Int) =
            withContext(Dispatchers.Main) {
                Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
            }
    }
}
