/*
 * Handles TV channel state and channel switching by choosing one of two device-control backends
 * and forwarding requests to it. The strategy flow probes the v2 backend once, falls back to v1,
 * and replays that choice to isAvailable, fetchState and execute. For execute, the JSON payload is
 * decoded into ChannelArgs and its call signs are remapped through the affiliate table. The chosen
 * strategy then builds a Bundle and runs the repository command. Success echoes the args back as
 * JSON, while failures map to an ErrorType and show a toast.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.channel

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import common.DataResult
import repository.DeviceControlRepository
import app.tvcontrol.result.NotificationSource
import tvcontrol.commands.SupportedPostCommand as DefaultFeature
import tvcontrol.commands.DisabledFlag
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.RemoteSource as Feature
import app.tvcontrol.result.Outcome.Command2 as CommandOutcome
import app.tvcontrol.result.Outcome.Command2.CommandFailure
import app.tvcontrol.result.Outcome.Command2.CommandSuccess
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue.ObjectValue.JsonObjectValue
import app.tvinput.AffiliateSource
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as CoreTrait
import com.draratro.dtv.devicecontrolservice.trait.base.Result as CommandResult

class ChannelCapability(
    private val context: Context,
    private val deviceControlRepository: DeviceControlRepositoryImpl,
    private val affiliateRepository: AffiliateSource,
) : RemoteCapability.MarkerCapability {

    companion object {
         private val channelArgsAdapter: JsonAdapter<ChannelArgs> =
            Moshi.Builder()
                .build()
                .adapter(ChannelArgs::class.java)

         /**
          * Round-trips through text: the JSONObject is printed and reparsed by Moshi. A null obj
          * prints as the text null, so the result is null either from Moshi or from the catch.
          * Malformed input or wrong field types are logged and also give null.
          */
         fun parseArgs(obj: JSONObject?): ChannelArgs? {
            return try {
                channelArgsAdapter.fromJson(obj.toString())
            } catch (e: Throwable) {
                Timber.w("Failed to convert args from json")
                Timber.e(e)
                null
            }
        }

         /**
          * Moshi omits null fields by default, so ChannelArgs(number = "7", null, null, null)
          * becomes {"number":"7"}. Any serialization or parse exception is logged and yields null.
          */
         fun toJson(args: ChannelArgs): JSONObject? {
            try {
                return JSONObject(channelArgsAdapter.toJson(args))
            } catch (e: Throwable) {
                Timber.w("Failed to convert json from args")
                Timber.e(e)
                return null
            }
        }

        /**
         * Strategies call this from Dispatchers.IO, so the toast is posted on the main dispatcher.
         * Only CONTENT_NOT_FOUND gets its own message; every other type shares the common one.
         */
        suspend fun showToast(context: Context, type: ErrorType) {
            val resId = when (type) {
                ErrorType.CONTENT_NOT_FOUND -> R.string.error_channel_not_found
                else -> R.string.error_command_common
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Every field is nullable, so a payload may carry any subset. callSign and affiliateCallSign
     * are var so replaceCallSignIfNeeded can rewrite them in place after parsing.
     */
    @JsonClass(generateAdapter = true)
    data class ChannelArgs(
        val number: String?,
        var callSign: String?,
        var affiliateCallSign: String?,
        val contentId: Long?,
    )

    /**
     * In both strategies, getState returns a StructuredSuccess or an ErrorFailure, never throws
     * for missing data. A null from setChannel is reported by execute as NOT_SUPPORTED.
     */
    interface ChannelStrategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        suspend fun setChannel(args: ChannelArgs): CommandOutcome?
    }

    // Prefers the DCS v2 strategy and falls back to v1 when v2 is not available
    private val strategy: SharedFlow<ChannelStrategy> = flow {
        // SharingStarted.Eagerly starts this probe on an IO scope at construction, and replay = 1
        // keeps the result, so later first() calls reuse it without probing again. v1 is emitted
        // without checking its own availability; its isAvailable reports that later.
        val s = DcsV2Strategy(context, deviceControlRepository)
        emit(if (s.isAvailable()) s else DcsV1Strategy(context, deviceControlRepository))
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, replay = 1)

    override val name = CapabilityName.CHANNEL

    private val feature = DefaultFeature()

    private val statusFlag = DisabledFlag()

    /**
     * Suspends until the eager probe has emitted, then asks the chosen strategy, so a v1 fallback
     * can still report false.
     */
    override suspend fun isAvailable(): Boolean {
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategy.first().getState()
    }

    override val request: Feature get() {
        return feature
    }

    override val securityState: SecurityState? get() {
        return null
    }

    /**
     * Returns NotificationSource.None regardless of state.
     */
    override suspend fun sendCommand(): Any = NotificationSource.None

    /**
     * Every rejection path (non-post payload, non-object value, unparseable args, null strategy
     * result) yields NOT_SUPPORTED. Backend errors come back from the strategy with their own
     * type.
     */
    override suspend fun execute(command: Payload): CommandOutcome {
        fun notSupported(): CommandOutcome {
            Timber.w("request is not supported. command=${command}")
            return CommandFailure(ErrorType.NOT_SUPPORTED)
        }

        // Only JSON object values are handled
        if (command !is Payload.PostPayload) return notSupported()
        val value: JSONObject = (command.valueHolder as? JsonObjectValue)?.value ?: return notSupported()

        // Parsing and call-sign remapping happen together; a null here means only that the JSON
        // did not decode into ChannelArgs.
        val replacedArgs: ChannelArgs = replaceCallSignIfNeeded(value) ?: return notSupported()

        val result = strategy.first().setChannel(replacedArgs)
        return result ?: notSupported()
    }

    override val status: Toggle get() {
        return statusFlag
    }

    /**
     * Addresses the v1 trait and command by fully qualified string names and caches the lookups in
     * instance fields.
     */
    class DcsV1Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository,
    ) : ChannelStrategy {
        companion object {
            private const val TRAIT_CHANNEL = "com.draratro.dtv.iot.trait.CHANNEL"

            private const val STATE_NAME = "channel"

            private const val CMD_NAME = "com.draratro.dtv.iot.command.SET_CHANNEL"
            private const val CMD_KEY_NUMBER = "number"
            private const val CMD_KEY_AFFILIATE_CALL_SIGN = "affiliateCallSign"
            private const val CMD_KEY_CALL_SIGN = "callSign"
            private const val CMD_KEY_CONTENT_ID = "contentId"
        }

        /**
         * A failed lookup stores null, and the elvis checks treat null as not cached, so a missing
         * trait or command list is fetched again on the next call.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        /**
         * True only when the trait's command list exists and contains CMD_NAME; both misses are
         * logged.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val commands = commandNames ?: run {
                val c = deviceControlRepository.getCommands(TRAIT_CHANNEL)
                commandNames = c
                if (c == null) {
                    Timber.w("Commands is not found. trait=$TRAIT_CHANNEL")
                    null
                }
                else c
            } ?: return@withContext false
            val contains = commands.contains(CMD_NAME)
            if (!contains) {
                Timber.w("Command is not found. commandName=$CMD_NAME")
            }
            return@withContext contains
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val v1State: BaseState<*> = deviceControlRepository.getState(TRAIT_CHANNEL, STATE_NAME)

            // The v1 state value must be a String and is taken as the channel number. For example,
            // "7" becomes {"number":"7"}, while a non-String value gives INTERNAL_ERROR.
            val value = (v1State.value) as? String
            if (value == null) {
                Timber.w("v1State.value is not String. v1State.value=${v1State.value}")
                return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
            }

            val channelArgs = ChannelArgs(number = value, null, null, null)
            val stateJson = toJson(channelArgs)
            if (stateJson == null) {
                Timber.w("stateJson is null")
                return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
            }

            return@withContext StructuredSuccess(JsonObjectValue(stateJson))
        }

        override suspend fun setChannel(args: ChannelArgs): CommandOutcome = withContext(Dispatchers.IO) {
            // Get Trait
            val trait = trait ?: run {
                // The trait is found by scanning every trait for a matching name, unlike v2, which
                // asks for it directly.
                val traits = deviceControlRepository.getTraits()
                val t = traits.find { it.name == TRAIT_CHANNEL }
                this@DcsV1Strategy.trait = t
                if (t == null) {
                    Timber.w("Trait is not found. trait=$TRAIT_CHANNEL")
                }
                t
            } ?: return@withContext CommandFailure(ErrorType.INTERNAL_ERROR)


            // Make param
            val param = Bundle().apply {
                // Only non-null fields are added. contentId is stored as a Long under "contentId",
                // whereas v2 sends it as a string under "channelId".
                args.number?.let { putString(CMD_KEY_NUMBER, it) }
                args.affiliateCallSign?.let { putString(CMD_KEY_AFFILIATE_CALL_SIGN, it) }
                args.callSign?.let { putString(CMD_KEY_CALL_SIGN, it) }
                args.contentId?.let { putLong(CMD_KEY_CONTENT_ID, it) }
            }

            // Exec Command
            val result: CommandResult = deviceControlRepository.execute(Command(trait, CMD_NAME, param))

            // Success returns the input args after call-sign remapping, not data from the device.
            if (result.isSuccess) {
                val resultJsonObj = toJson(args)
                if (resultJsonObj == null) {
                    Timber.w("resultJsonObj is null")
                    return@withContext CommandFailure(ErrorType.INTERNAL_ERROR)
                }
                return@withContext CommandSuccess(JsonObjectValue(resultJsonObj))
            } else {
                // Unknown error types fall back to INTERNAL_ERROR. The toast is shown before the
                // failure is returned, so callers get both.
                val mappedError =
                    ErrorTypeMappings.RESULT_ERROR_MAP[result.getErrorType()] ?: ErrorType.INTERNAL_ERROR
                showToast(context, mappedError)
                return@withContext CommandFailure(mappedError)
            }
        }
    }

    /**
     * Fetches the v2 trait directly and resolves commands on the trait object, caching only the
     * trait.
     */
    class DcsV2Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository,
    ) : ChannelStrategy {
        companion object {
            private const val TRAIT_CHANNEL = "com.draratro.dtv.devicecontrolservice.trait.CHANNEL"

            private const val STATE_NAME = "currentChannel"

            private const val CMD_NAME = "setChannel"
            private const val CMD_KEY_NUMBER = "number"
            private const val CMD_KEY_AFFILIATE_CALL_SIGN = "affiliateCallSign"
            private const val CMD_KEY_CALL_SIGN = "callSign"
            private const val CMD_KEY_CHANNEL_ID = "channelId"
        }

        private var trait: CoreTrait? = null

        /**
         * Requires the trait to exist, to report isAvailable, and to expose the setChannel
         * command.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val t = trait ?: run {
                val t2 = deviceControlRepository.getTrait(TRAIT_CHANNEL)
                trait = t2
                if (t2 == null) {
                    Timber.w("Trait is not found. trait=$TRAIT_CHANNEL")
                    null
                }
                else t2
            } ?: return@withContext false
            if (!t.isAvailable) return@withContext false
            val cmd = t.getCommand(CMD_NAME)
            return@withContext cmd != null
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val t = trait ?: run {
                val t2 = deviceControlRepository.getTrait(TRAIT_CHANNEL)
                trait = t2
                if (t2 == null) {
                    Timber.w("Trait is not found. trait=$TRAIT_CHANNEL")
                    null
                }
                else t2
            } ?: return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
            val v2State = t.getState(STATE_NAME)
            if (v2State == null) {
                Timber.w("State is not found. stateName=$STATE_NAME")
                return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
            }

            // An absent stringValue leaves contentId null, so the state is {}. A numeric value
            // such as "1234" gives {"contentId":1234}, and a non-numeric one returns
            // INTERNAL_ERROR. Unlike v1, this state carries the channel id rather than the number.
            val channelId: Long? = v2State.stringValue?.let { it.toLongOrNull() ?: return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR) }
            val channelArgs = ChannelArgs(null, null, null, contentId = channelId)

            val stateJson = toJson(channelArgs)
            if (stateJson == null) {
                Timber.w("stateJson is null")
                return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
            }
            return@withContext StructuredSuccess(JsonObjectValue(stateJson))
        }

        override suspend fun setChannel(args: ChannelArgs): CommandOutcome = withContext(Dispatchers.IO) {
            // Get Trait
            val t: CoreTrait = trait ?: run {
                val t2 = deviceControlRepository.getTrait(TRAIT_CHANNEL)
                trait = t2
                if (t2 == null) {
                    Timber.w("Trait is not found. trait=$TRAIT_CHANNEL")
                    null
                }
                else t2
            } ?: return@withContext CommandFailure(ErrorType.INTERNAL_ERROR)


            // Make param
            val param = Bundle().apply {
                args.number?.let { putString(CMD_KEY_NUMBER, it) }
                args.affiliateCallSign?.let { putString(CMD_KEY_AFFILIATE_CALL_SIGN, it) }
                args.callSign?.let { putString(CMD_KEY_CALL_SIGN, it) }
                // For example, contentId 42L is sent as "42" under channelId.
                args.contentId?.let { putString(CMD_KEY_CHANNEL_ID, it.toString()) }
            }

            // Exec Command
            val cmd = t.getCommand(CMD_NAME) ?: run {
                Timber.w("DCSCommand is not found: $CMD_NAME")
                return@withContext CommandFailure(ErrorType.INTERNAL_ERROR)
            }
            val result = deviceControlRepository.executeCommand(cmd, param)

            if (result.isSuccess) {
                val resultJsonObj = toJson(args)
                if (resultJsonObj == null) {
                    Timber.w("resultJsonObj is null")
                    return@withContext CommandFailure(ErrorType.INTERNAL_ERROR)
                }
                return@withContext CommandSuccess(JsonObjectValue(resultJsonObj))
            } else {
                // Uses BASE_RESULT_ERROR_MAP, a different table from v1, with the same
                // INTERNAL_ERROR fallback and toast.
                val mappedError =
                    ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                showToast(context, mappedError)
                return@withContext CommandFailure(mappedError)
            }
        }
    }

    /**
     * The success payload is cast to Map<String, String> and logged. A failure is logged and gives
     * null, which callers treat as no remapping.
     */
    suspend fun getAffiliateMap(): Map<String, String>? {
        return when (val result = affiliateRepository.fetchAffiliates()) {
            is DataResult.Success<*> -> {
                Timber.d("getAffiliateMap result:%s", result.data)
                result.data as Map<String, String>
            }

            is DataResult.Failure -> {
                Timber.w("getAffiliateMap failed. %s", result.throwable.message)
                Timber.e(result.throwable)
                null
            }
        }
    }

    /**
     * Keys are looked up in uppercase: callSign "kabc" is looked up as "KABC" and replaced by the
     * mapped value if found, otherwise kept as given. The affiliate map is fetched separately for
     * each field present, so there are up to two fetches.
     */
    suspend fun replaceCallSignIfNeeded(value: JSONObject): ChannelArgs? {
        val args = parseArgs(value) ?: return null
        if (args.callSign != null) {
            args.callSign = getAffiliateMap()?.get(args.callSign!!.uppercase()) ?: args.callSign!!
        }
        if (args.affiliateCallSign != null) {
            args.affiliateCallSign = getAffiliateMap()?.get(args.affiliateCallSign!!.uppercase()) ?: args.affiliateCallSign!!
        }
        return args
    }
}
