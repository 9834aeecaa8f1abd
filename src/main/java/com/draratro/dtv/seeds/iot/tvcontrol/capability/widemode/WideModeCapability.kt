/*
 * Exposes the TV's wide mode as an enum capability by choosing one of two device-control back ends
 * and delegating every operation to it. A shared flow builds the choice once in the background:
 * the DCS V2 strategy if its trait reports available, otherwise the DCS V1 strategy. Each public
 * method suspends on `first()` until that choice exists, then forwards the call. Both strategies
 * translate between the client-facing `WideMode.value` and the device-side `dcsValue`, cache their
 * trait or command lookups after the first non-null result, and on a failed set both show a toast
 * and return a failure report.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.widemode

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import app.tvcontrol.result.Outcome.Report
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureDup
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import app.tvcontrol.result.ErrorTypeMappings.RESULT_ERROR_MAP as resultErrorMap

import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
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

import repository.DeviceControlRepository
import logging.Logger
import androidx.core.os.bundleOf
import app.commands.TrueFlagSupplier as DefaultToggle

/**
 * Wide Mode Capability.
 */
class WideModeCapability(
    private val context: Context,
    repository: DeviceControlRepositoryImpl
) : RemoteCapability.EnumCapability {

    private val repository: DeviceControlRepository = repository

    override val name: CapabilityName = CapabilityName.WIDE_MODE

    // Prefer DCS V2 when its trait is available, otherwise fall back to DCS V1.
    private val strategy = flow {
        // V2 is probed first. The same instance is emitted if chosen, so the trait cached during
        // this probe is reused by later calls.
        val strategy = DcsV2Strategy(context, repository)
        val result = if (strategy.isAvailable()) {
            strategy
        } else {
            DcsV1Strategy(context, repository)
        }
        // This emits exactly once. With `Eagerly` and a replay of 1, the choice starts at
        // construction on the IO dispatcher, and every later `first()` gets this same instance.
        // The choice is never re-evaluated if V2 becomes available afterwards.
        emit(result)
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, 1)

    /**
     * The answer comes from whichever strategy was chosen. When V2 was rejected, this reports
     * whether the V1 trait lists the set command.
     */
    override suspend fun isAvailable(): Boolean {
        return strategy.first().isAvailable()
    }

    /**
     * Only the SET command is advertised. The list of values holds client-facing strings such as
     * "wide_zoom", never device strings.
     */
    override val request: RemoteSource.ListSource = object : RemoteSource.ListSource {
        override fun fetch(): Set<CommandName> =
            setOf(CommandName.SET)

        override suspend fun fetchList(): List<String> {
            return strategy.first().getValues()
        }
    }

    /**
     * The result is either an `EnumSuccess` wrapping the client-facing value or an `ErrorFailure`,
     * depending on what the strategy could read.
     */
    override suspend fun fetchState(): Any {
        return strategy.first().getState()
    }

    /**
     * This returns the chosen strategy's state key, a `DcsV1State` or a `StateKey`. No command is
     * sent to the device here.
     */
    override suspend fun sendCommand(): Any {
        return strategy.first().getStateKey()
    }

    override val securityState: SecurityState?
        get() = null

    override val status: Toggle = DefaultToggle()

    override suspend fun execute(command: Payload): Report {
        return when (command) {
            is Payload.TypedPayload.EnumPayload -> {
                // The match is against the client-facing `value`, not `dcsValue`. For example,
                // "wide_zoom" finds WIDE_ZOOM, while "wideZoom" finds nothing.
                val setValue = WideMode.entries.find {
                    it.value == command.valueHolder.value
                }
                // An unknown value is rejected here without contacting the device and without a
                // toast.
                if (setValue == null) {
                    Logger.e("request is not supported. command=%s", command)
                    return Report.ReportFailure(ErrorType.NOT_SUPPORTED)
                }

                setWideMode(setValue)
            }

            else -> {
                // Non-enum payloads are rejected the same way as unknown enum values.
                Logger.e("request is not supported. command=%s", command)
                Report.ReportFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * This is public and bypasses payload parsing, so callers holding a `WideMode` go straight to
     * the chosen strategy.
     */
    suspend fun setWideMode(setValue: WideMode): Report {
        return strategy.first().setWideMode(setValue)
    }

    /**
     * DCS version strategy interface.
     */
    interface WideModeStrategy {
        /**
         * Every method of this interface must work before any other has been called, because each
         * implementation loads its own cached lookups on demand.
         */
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        fun getStateKey(): Any
        suspend fun getValues(): List<String>
        suspend fun setWideMode(setValue: WideMode): Report
    }

    /**
     * Strategy implementation for DCS V1.
     */
    class DcsV1Strategy(
        private val context: Context,
        private val repository: DeviceControlRepository
    ) : WideModeStrategy {

        companion object {
            private const val TRAIT_NAME = "com.draratro.dtv.iot.trait.DISPLAY_SETTING"
            private const val CMD_NAME = "com.draratro.dtv.iot.command.SET_WIDE_MODE"
            private const val STATE_WIDE_MODE = "wideMode"
            private const val PARAM_WIDE_MODE = "wideMode"
        }

        /**
         * A null field means the value has not been fetched yet or the repository returned null.
         * Null results are written back as null, so the lookup is retried on the next call.
         */
        private var commands: List<String>? = null
        private var enumCommandProperty: EnumCommandProperty? = null
        private var trait: Trait? = null

        override suspend fun isAvailable(): Boolean {
            val commandNames = withContext(Dispatchers.IO) {
                // When the repository has no command list for the trait, the strategy counts as
                // unavailable.
                commands ?: repository.getCommands(TRAIT_NAME).also {
                    // キャッシュ
                    commands = it
                }
            } ?: return false
            val exists = commandNames.contains(CMD_NAME)
            if (!exists) {
                Logger.e("Command is not found. commandName=%s", CMD_NAME)
            }
            return exists
        }

        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                // State is not cached. The device is queried on every call, so the result reflects
                // changes made elsewhere.
                val state: BaseState<*> = repository.getState(TRAIT_NAME, STATE_WIDE_MODE)
                val stateValue = state.value as? String
                if (stateValue == null) {
                    Logger.e(
                        "state.value is not String. state.value=%s",
                        state.value
                    )
                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }
                // This maps the device string back to the client string, for example "wideZoom" to
                // "wide_zoom". Strings not in `WideMode` become an internal error.
                val value = WideMode.entries.firstOrNull { it.dcsValue == stateValue }
                if (value == null) {
                    Logger.e("value is not supported. value=%s", stateValue)
                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }
                EnumSuccess(TypedValue.EnumValue(value.value))
            }
        }

        override fun getStateKey(): Any {
            return DcsV1State(STATE_WIDE_MODE)
        }

        override suspend fun getValues(): List<String> {
            val property = withContext(Dispatchers.IO) {
                // A missing property is logged on every attempt, because the null result leaves
                // the cache empty.
                enumCommandProperty ?: repository.getEnumCommandProperty(TRAIT_NAME, CMD_NAME)
                    .also {
                        // キャッシュ
                        enumCommandProperty = it
                        if (it == null) {
                            Logger.e(
                                "CommandProperty is not found. traitName=%s commandName=%s",
                                TRAIT_NAME,
                                CMD_NAME
                            )
                        }
                    }
            } ?: return emptyList()
            // Device values that `WideMode` does not know are silently dropped, and the device's
            // order is kept. For example, ["wideZoom", "foo", "auto"] becomes ["wide_zoom",
            // "auto"].
            return property.supportedValues.mapNotNull { item ->
                WideMode.entries.find {
                    it.dcsValue == item
                }?.value
            }
        }

        override suspend fun setWideMode(setValue: WideMode): Report {
            return withContext(Dispatchers.IO) {
                // The trait is found by name in the full trait list and cached. Without it, no
                // command can be built.
                val execTrait = withContext(Dispatchers.IO) {
                    trait ?: repository.getTraits().find {
                        it.name == TRAIT_NAME
                    }.also {
                        // キャッシュ
                        trait = it
                        if (it == null) {
                            Logger.e("Trait is not found. trait=%s", TRAIT_NAME)
                        }
                    }
                } ?: return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)

                // The device receives `dcsValue`: WIDE_ZOOM is sent as "wideZoom", and all other
                // modes are sent as the same string as their value.
                val params = bundleOf(
                    PARAM_WIDE_MODE to setValue.dcsValue
                )
                val command = Command(
                    execTrait,
                    CMD_NAME,
                    params
                )
                val result = repository.execute(command)
                // The success report echoes the requested value. The state is not read back to
                // confirm it.
                if (result.isSuccess()) {
                    return@withContext Report.ReportSuccess(TypedValue.EnumValue(setValue.value))
                }
                // Error codes missing from the map fall back to INTERNAL_ERROR.
                val errorType =
                    resultErrorMap[result.errorType] ?: ErrorType.INTERNAL_ERROR
                // Only CONTENT_NOT_FOUND gets a wide-mode-specific message. Every other error uses
                // the common command message.
                val msgId = when (errorType) {
                    ErrorType.CONTENT_NOT_FOUND -> {
                        R.string.error_wide_mode_not_found
                    }

                    else -> {
                        R.string.error_command_common
                    }
                }

                // The toast is shown on the main dispatcher. The failure report is returned only
                // after this switch completes.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, msgId, Toast.LENGTH_LONG).show()
                }
                Report.ReportFailure(errorType)
            }
        }
    }

    /**
     * Strategy implementation for DCS V2.
     */
    class DcsV2Strategy(
        private val context: Context,
        private val repository: DeviceControlRepository
    ) : WideModeStrategy {
        /**
         * This caches a different `Trait` type from V1's. It is shared by all V2 methods through
         * `getTrait`.
         */
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        companion object {
            private const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.WIDE_MODE"
            private const val ATTR_AVAILABLE_WIDE_MODES = "availableWideModes"
            private const val PARAM_ID = "id"
            private const val CMD_SET_WIDE_MODE = "setWideMode"
            private const val PARAM_WIDE_MODE = "wideMode"
            private const val STATE_CURRENT_WIDE_MODE = "currentWideMode"
        }

        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                // Availability depends both on the trait existing and on its own `isAvailable`
                // flag. A missing trait gives false.
                getTrait()?.isAvailable ?: false
            }
        }

        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                val t = getTrait() ?: return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                // Like V1, the current state is read fresh on every call. The checks that follow
                // turn a missing state, a non-string state and an unknown mode into
                // INTERNAL_ERROR.
                val state = t.getState(STATE_CURRENT_WIDE_MODE)
                if (state == null) {
                    Logger.e("State is not found. stateName=%s", STATE_CURRENT_WIDE_MODE)
                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }
                val stateValue = state.stringValue
                if (stateValue == null) {
                    Logger.e("state is not String. state=%s", state)
                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }
                val value = WideMode.entries.find { it.dcsValue == stateValue }
                if (value == null) {
                    Logger.e(
                        "stateValue is not supported. stateValue=%s",
                        stateValue
                    )
                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }
                EnumSuccess(TypedValue.EnumValue(value.value))
            }
        }

        override fun getStateKey(): Any {
            return StateKey(TRAIT_NAME, STATE_CURRENT_WIDE_MODE)
        }

        override suspend fun getValues(): List<String> {
            return withContext(Dispatchers.IO) {
                // Each failure along this path returns an empty list rather than an error, so
                // callers see no supported modes.
                val t = getTrait() ?: return@withContext emptyList()
                val attribute = t.getAttribute(ATTR_AVAILABLE_WIDE_MODES)
                if (attribute == null) {
                    Logger.e("Attribute is not found. id=%s", ATTR_AVAILABLE_WIDE_MODES)
                    return@withContext emptyList()
                }
                val values = attribute.values
                if (values == null) {
                    Logger.e(
                        "Attribute is not ParcelableArray. attribute=%s",
                        attribute
                    )
                    return@withContext emptyList()
                }
                val list = mutableListOf<String>()
                // A single malformed entry, either not a Bundle or without an id, discards the
                // whole list. An entry with an unknown id is only skipped. For example, ids
                // ["normal", "x"] give ["normal"], but one Bundle lacking "id" gives [].
                values.forEach { value ->
                    val item = value as? Bundle
                    if (item == null) {
                        Logger.e("item is not Bundle. item=%s", value)
                        return@withContext emptyList()
                    }
                    val id = item.getString(PARAM_ID)
                    if (id == null) {
                        Logger.e("id is not found. bundle=%s", item)
                        return@withContext emptyList()
                    }
                    val v = WideMode.entries.find { it.dcsValue == id }
                    if (v != null) {
                        list.add(v.value)
                    }
                }
                list
            }
        }

        override suspend fun setWideMode(setValue: WideMode): Report {
            return withContext(Dispatchers.IO) {
                val t = getTrait() ?: return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                // The set command is looked up on the trait on every call. Only the trait itself
                // is cached.
                val command = t.getCommand(CMD_SET_WIDE_MODE)
                if (command == null) {
                    Logger.e(
                        "Command is not found. commandName=%s",
                        CMD_SET_WIDE_MODE
                    )
                    return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                }
                val params = bundleOf(
                    PARAM_WIDE_MODE to setValue.dcsValue
                )
                // The parameters carry `dcsValue` under "wideMode", as in V1. Success again echoes
                // the requested value.
                val result = command.execute(params)
                if (result.isSuccess) {
                    return@withContext Report.ReportSuccess(TypedValue.EnumValue(setValue.value))
                }
                // V2 results are translated with `BASE_RESULT_ERROR_MAP`, not the
                // `RESULT_ERROR_MAP` used by V1. Unmapped codes become INTERNAL_ERROR.
                val errorType = app.tvcontrol.result.ErrorTypeMappings.BASE_RESULT_ERROR_MAP.get(result.errorType)
                    ?: ErrorType.INTERNAL_ERROR
                val msgId = when (errorType) {
                    ErrorType.CONTENT_NOT_FOUND -> {
                        R.string.error_wide_mode_not_found
                    }

                    else -> {
                        R.string.error_command_common
                    }
                }
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, msgId, Toast.LENGTH_LONG).show()
                }
                Report.ReportFailure(errorType)
            }
        }

        /**
         * This is the single lookup point for every V2 method. The first non-null trait is kept
         * for the instance's lifetime, and a null result is logged and retried next time.
         */
        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? {
            return withContext(Dispatchers.IO) {
                trait ?: repository.getTrait(TRAIT_NAME).also {
                    // キャッシュ
                    trait = it
                    if (it == null) {
                        Logger.e("Trait is not found. trait=%s", TRAIT_NAME)
                    }
                }
            }
        }
    }

    /**
     * `value` is the string exchanged with clients, and `dcsValue` is the string exchanged with
     * the device service. Only WIDE_ZOOM differs between the two ("wide_zoom" versus "wideZoom").
     * Entry order decides nothing, since every lookup is an exact string match.
     */
    enum class WideMode(val value: String, val dcsValue: String) {
        WIDE_ZOOM("wide_zoom", "wideZoom"),
        NORMAL("normal", "normal"),
        FULL("full", "full"),
        ZOOM("zoom", "zoom"),
        RATIO_14_9("14_9", "14_9"),
        FULL_1("full_1", "full_1"),
        FULL_2("full_2", "full_2"),
        AUTO("auto", "auto");
    }
}
