/*
 * Exposes a TV input-selection capability: it reports whether input switching is possible, reads
 * the current input and switches to a requested input. Every call waits for one strategy object,
 * which is chosen lazily on first use. The v2 strategy is chosen when its device-control trait is
 * available and the device-control service package meets a minimum version code; otherwise the v1
 * strategy is used. Each strategy caches its trait lookup (and v1 its command names) in nullable
 * fields, so a null result is looked up again on the next call. Failed commands are mapped to an
 * ErrorType, shown as a long Toast on the main thread and returned as a CommandFailure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import org.json.JSONObject
import app.remote.PostCommandProvider
import app.remote.TrueProvider
import repository.DeviceControlRepository
import app.tvcontrol.result.RemoteCapability as Capability
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue

/**
 * The same repository instance is handed to whichever strategy gets built, and both strategies use
 * context to show error Toasts.
 */
class InputCapability(
    private val context: Context,
    private val packageManager: PackageManager,
    private val deviceControlRepository: DeviceControlRepositoryImpl
) : Capability.MarkerCapability {
    override val name = CapabilityName.INPUT

    /**
     * Both providers are created once per instance and returned unchanged by request and status.
     */
    private val remoteSource = PostCommandProvider()
    private val toggle = TrueProvider()

    /**
     * The availability, state and trait-key overrides suspend until the shared strategy flow has
     * emitted, so the first call also pays for the v2 availability probe.
     */
    override suspend fun isAvailable(): Boolean = strategy.first().isAvailable()
    override suspend fun fetchState(): Any = strategy.first().getState()
    override val request: RemoteSource get() = remoteSource
    override val securityState: SecurityState? get() = null
    /**
     * Returns the strategy's state key rather than sending anything: DcsV1State("input") for v1,
     * or a StateKey of the v2 trait id and "currentInput" for v2.
     */
    override suspend fun sendCommand(): Any = strategy.first().getTraitKey()
    /**
     * Accepts only a PostPayload carrying a JSON object such as {"value":"HDMI 1"}, which becomes
     * postInput("HDMI 1"). Any other payload or value type yields NOT_SUPPORTED, while a JSON
     * object that cannot be decoded yields INTERNAL_ERROR.
     */
    override suspend fun execute(payload: Payload): Outcome.Command2 {
        // Logs the rejected payload before building the failure, so both unsupported branches
        // report the same way.
        fun notSupported(): Outcome.Command2 {
            Logger2.w("request is not supported. comamnd=${payload.toString()}")
            return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
        }
        when (payload) {
            is Payload.PostPayload -> {
                when (payload.valueHolder) {
                    is TypedValue.ObjectValue.JsonObjectValue -> {
                        // fromJson returns null on any decoding exception, for example a missing
                        // "value" field, and the elvis turns that into an early failure.
                        val args = InputValueArgs.JsonConverter
                            .fromJson(payload.valueHolder.value)
                            ?: return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
                        return strategy.first().postInput(args.value)
                    }

                    else -> {
                        return notSupported()
                    }
                }
            }

            else -> {
                return notSupported()
            }
        }
    }

    override val status: Toggle get() = toggle

    // Picks DCS v2 when it is usable, otherwise falls back to v1; shared so the choice is made once
    private val strategy = flow<Strategy> {
        val tmpStrategy = DcsV2Strategy(context, packageManager, deviceControlRepository)
        emit(
            if (tmpStrategy.isAvailable()) {
                tmpStrategy
            } else {
                DcsV1Strategy(context, deviceControlRepository)
            }
        )
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    /**
     * All methods except getTraitKey suspend because the implementations query the repository or
     * package manager on Dispatchers.IO.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        fun getTraitKey(): Any
        suspend fun postInput(value: String): Outcome.Command2
    }

    /**
     * Works through the generic repository API: it finds the trait by name among all traits and
     * sends commands by name with a Bundle of arguments.
     */
    class DcsV1Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        private val trait = "com.draratro.dtv.iot.trait.INPUT"
        /**
         * Null means not yet fetched or fetched as null; only a non-null list is reused.
         */
        private var commandNames: List<String>? = null
        private var cachedTrait: Trait? = null

        /**
         * Available only when the trait's command list contains SET_INPUT; a null command list
         * gives false.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            getCommandNames()?.let {
                val commandName = "com.draratro.dtv.iot.command.SET_INPUT"
                val commandNameList = listOf(commandName)
                it.containsAll(commandNameList).also { result ->
                    if (!result) {
                        Logger2.w("Command is not found. commandNameList=$commandNameList")
                    }
                }
            } ?: false
        }

        /**
         * A null from the repository is logged and left uncached, so the next call queries again.
         */
        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            commandNames?.let { return@withContext it }
            commandNames = deviceControlRepository.getCommands(trait)
            if (commandNames == null) {
                Logger2.w("Commands is not found. trait=${trait}")
            }
            return@withContext commandNames
        }

        /**
         * Reads the "input" state and requires its value to be a String, which it wraps as a
         * StringValue success; any other value type is logged and reported as INTERNAL_ERROR.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val v1State = deviceControlRepository.getState(trait, "input") as BaseState<*>
            val input = v1State.value as? String
            if (input == null) {
                Logger2.w("v1State.value is not String. v1State.value=${v1State.value}")
                return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
            }
            return@withContext StructuredSuccess(TypedValue.ObjectValue.StringValue(input))
        }

        override fun getTraitKey(): Any {
            return DcsV1State("input")
        }

        /**
         * Scans getTraits() for the first trait whose name matches; a miss is logged and retried
         * on the next call.
         */
        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            cachedTrait?.let { return@withContext it }
            cachedTrait = deviceControlRepository.getTraits().find { it.name == trait }
            if (cachedTrait == null) {
                Logger2.w("Trait is not found. trait=${trait}")
            }
            return@withContext cachedTrait
        }

        /**
         * Sends SET_INPUT with the given label under the "label" key, and on success echoes the
         * same label back so callers see the requested input as the new value.
         */
        override suspend fun postInput(value: String): Outcome.Command2 =
            withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext Outcome.Command2.CommandFailure(
                    ErrorType.INTERNAL_ERROR
                )
                val command = Command(
                    trait,
                    "com.draratro.dtv.iot.command.SET_INPUT",
                    bundleOf("label" to value)
                )
                val result = deviceControlRepository.execute(command)
                return@withContext if (result.isSuccess) {
                    Outcome.Command2.CommandSuccess(TypedValue.ObjectValue.StringValue(value))
                } else {
                    // Errors without a mapping entry fall back to INTERNAL_ERROR, so the returned
                    // failure always carries a non-null type.
                    val errorType = ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType]
                        ?: ErrorType.INTERNAL_ERROR
                    // NOT_SUPPORTED gets the input-mode-not-found message, and every other error
                    // type shows the generic command error.
                    val messageId = when (errorType) {
                        ErrorType.NOT_SUPPORTED -> R.string.error_input_mode_not_found
                        else -> R.string.error_command_common
                    }
                    // The enclosing block runs on Dispatchers.IO, so the Toast is shown from the
                    // main dispatcher, and the failure is returned only after that switch
                    // completes.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
                    }
                    Outcome.Command2.CommandFailure(errorType)
                }
            }
    }

    /**
     * Uses the typed trait API: a trait fetched by id exposes states, attributes and commands
     * directly, and input ids are translated to display labels through the availableInputs
     * attribute.
     */
    class DcsV2Strategy(
        private val context: Context,
        private val packageManager: PackageManager,
        private val deviceControlRepository: DeviceControlRepository
    ) : Strategy {
        private val trait = "com.draratro.dtv.devicecontrolservice.trait.INPUT"
        /**
         * Holds the core trait type from the device-control service, which is distinct from the
         * wrapper Trait used by v1; it is reused once non-null.
         */
        private var cachedTrait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? =
            withContext(Dispatchers.IO) {
                cachedTrait?.let { return@withContext it }
                cachedTrait = deviceControlRepository.getTrait(trait)
                if (cachedTrait == null) {
                    Logger2.w("Trait is not found. trait=${trait}")
                }
                return@withContext cachedTrait
            }

        /**
         * Both checks must pass: the trait must report itself available, and the installed
         * service's longVersionCode must be at least the fixed minimum. If the package is not
         * installed, the method returns false whatever the trait reports.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val traitAvailable = getTrait()?.isAvailable ?: false
            val versionCode = try {
                packageManager.getPackageInfo(
                    "com.draratro.dtv.devicecontrolservice",
                    0
                ).longVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                Logger2.w("Package is not found. package=com.draratro.dtv.devicecontrolservice")
                return@withContext false
            }
            traitAvailable && 10101000L <= versionCode
        }

        /**
         * Translates the raw "currentInput" id into its label. For example, state "hdmi1" with
         * availableInputs [{id:"hdmi1", label:"HDMI 1"}] yields StringValue("HDMI 1"). Labels are
         * what postInput expects, so a value that was read can be sent back unchanged.
         */
        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
                val state = trait.getState("currentInput") ?: run {
                    Logger2.w("State is not found. stateName=currentInput")
                    return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
                }
                val input = state.stringValue
                if (input == null) {
                    Logger2.w("State is not String. state=${state}")
                    return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
                }
                // An id that is absent from the list gives INVALID_VALUE rather than
                // INTERNAL_ERROR. This includes an empty list caused by a missing attribute.
                val label = getAvailableInputList().find { it.first == input }?.second
                if (label == null) {
                    ErrorFailure(ErrorType.INVALID_VALUE)
                } else {
                    StructuredSuccess(TypedValue.ObjectValue.StringValue(label))
                }
            }
        }

        /**
         * Returns (id, label) pairs in attribute order; a missing trait, attribute or value array
         * gives an empty list.
         */
        private suspend fun getAvailableInputList(): List<Pair<String, String>> =
            withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext listOf()
                val attribute = trait.getAttribute("availableInputs") ?: run {
                    Logger2.w("attribute is not found. id=availableInputs")
                    return@withContext listOf()
                }
                val attributeArray = attribute.values ?: run {
                    Logger2.w("attribute is not ParcelableArray. attribute=${attribute}")
                    return@withContext listOf()
                }
                // Entries that are not Bundles or that lack a String id or label are logged and
                // dropped, so one malformed entry does not hide the others.
                return@withContext attributeArray.mapNotNull {
                    val bundle = it as? Bundle ?: run {
                        Logger2.w("item is not Bundle. item=${it}")
                        return@mapNotNull null
                    }
                    val inputId = bundle.getString("id") ?: run {
                        Logger2.w("id[id] is not found. bundle=${bundle}")
                        return@mapNotNull null
                    }
                    val inputLabel = bundle.getString("label") ?: run {
                        Logger2.w("id[label] is not found. bundle=${bundle}")
                        return@mapNotNull null
                    }
                    Pair(inputId, inputLabel)
                }
            }

        /**
         * Uses the same trait id and state name that getState reads, so the key matches the value
         * it describes.
         */
        override fun getTraitKey(): Any {
            return StateKey(trait, "currentInput")
        }

        override suspend fun postInput(value: String): Outcome.Command2 =
            withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext Outcome.Command2.CommandFailure(
                    ErrorType.INTERNAL_ERROR
                )
                // A trait without a setInput command is treated as an internal error rather than
                // as unsupported.
                val command = trait.getCommand("setInput") ?: run {
                    Logger2.w("Failed to get Command. commandName=setInput")
                    return@withContext Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
                }
                // Sends the label, not the id, which matches what getState returns.
                val result = command.execute(bundleOf("label" to value))
                if (result.isSuccess()) {
                    Outcome.Command2.CommandSuccess(TypedValue.ObjectValue.StringValue(value))
                } else {
                    // Uses the base-result mapping table because this result type differs from the
                    // v1 repository result; the fallback and Toast handling match v1.
                    val errorType = ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType]
                        ?: ErrorType.INTERNAL_ERROR
                    val messageId = when (errorType) {
                        ErrorType.NOT_SUPPORTED -> R.string.error_input_mode_not_found
                        else -> R.string.error_command_common
                    }
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
                    }
                    Outcome.Command2.CommandFailure(errorType)
                }
            }
    }

    /**
     * Moshi codegen creates the adapter that the builder below resolves for this class.
     */
    @JsonClass(generateAdapter = true)
    data class InputValueArgs(
        val value: String,
    ) {
        companion object JsonConverter {
            /**
             * Round-trips through a JSON string: the adapter serialises args, then JSONObject
             * parses the text. Any exception is logged and yields null.
             */
            fun toJson(args: InputValueArgs): JSONObject? {
                try {
                    return JSONObject(adapter.toJson(args))
                } catch (t: Throwable) {
                    Logger2.w("Failed to convert args from json")
                    Logger2.dumpException(t)
                    return null
                }
            }

            /**
             * Serialises the org.json object to a string and lets the adapter parse it. Any
             * Throwable, including one caused by a missing or null "value", is logged and turned
             * into null.
             */
            fun fromJson(jsonObject: JSONObject): InputValueArgs? {
                try {
                    return adapter.fromJson(jsonObject.toString())
                } catch (t: Throwable) {
                    Logger2.w("Failed to convert args from json")
                    Logger2.dumpException(t)
                    return null
                }
            }

            /**
             * Built once when the companion is initialised and shared by both conversion methods.
             */
            private val adapter =
                Moshi.Builder()
                    .build()
                    .adapter(InputValueArgs::class.java)
        }
    }
}
