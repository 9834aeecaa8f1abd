/*
 * Handles a request to launch an app by deep link. Only a post payload that carries a JSON object
 * is accepted; it is parsed into a package name and URI, and the "launchApplication" command of a
 * device-control trait is run on the IO dispatcher. The trait is looked up by a fixed ID and kept
 * in cachedTrait, which both execute and isAvailable use. Availability needs both the trait's
 * isAvailable flag and a boolean "isDeeplinkSupported" attribute to be true. Fetching state always
 * reports NOT_SUPPORTED, and a successful launch returns the parsed arguments as JSON.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.application

import app.tvcontrol.result.NotificationSource
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import command.PlaybackListSetCommand
import command.PostCommandInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import org.json.JSONObject
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import repository.DeviceControlRepository
import androidx.core.os.bundleOf

/**
 * アプリ実行Capability
 */
class ApplicationDeepLinkCapability(
    repository: DeviceControlRepositoryImpl,
) : RemoteCapability.MarkerCapability {
    private val repository: DeviceControlRepository = repository

    /**
     * Parses incoming arguments and also serializes them back into the success response.
     */
    private val argsAdapter: JsonAdapter<Args> =
        Moshi
            .Builder()
            .build()
            .adapter(Args::class.java)

    /**
     * getTrait assigns the lookup result here even when it is null, so a missing trait is queried
     * again on the next call.
     */
    private var cachedTrait: Trait? = null

    override val name: CapabilityName = CapabilityName.APPLICATION_DEEP_LINK

    private val stateStore = PostCommandInfo()
    private val eventListener = PlaybackListSetCommand()

    override suspend fun fetchState(): ErrorFailure = ErrorFailure(ErrorType.NOT_SUPPORTED)

    override val request: RemoteSource get() = stateStore

    override val securityState: SecurityState? get() = null

    override suspend fun sendCommand() = NotificationSource.None

    /**
     * Payload type, JSON shape and argument parsing are checked before any trait access, and any
     * of them failing gives NOT_SUPPORTED. Trait or command lookup failures give INTERNAL_ERROR.
     */
    override suspend fun execute(
        request: Payload
    ): Outcome.Command2 {
        if (request !is Payload.PostPayload) {
            return createNotSupportedResponse(request)
        }

        val valueHolder = request.valueHolder
        if (valueHolder !is TypedValue.ObjectValue.JsonObjectValue) {
            return createNotSupportedResponse(request)
        }
        // The !! turns a literal JSON null into an exception. That exception, a missing field or
        // malformed JSON is logged here and then mapped to NOT_SUPPORTED.
        val args = kotlin.runCatching {
            argsAdapter.fromJson(valueHolder.value.toString())!!
        }.getOrElse {
            Logger2.error(it)
            return createNotSupportedResponse(request)
        }

        return withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
            val command = trait.getCommand("launchApplication")
            if (command == null) {
                Logger2.warn("DCSCommand is not found. DCSCommand=launchApplication")
                return@withContext Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
            }
            // The bundle keys are "packageName" and "uri". They differ from the JSON field name
            // "package_name".
            val result =
                command.execute(
                    bundleOf(
                        "packageName" to args.packageName,
                        "uri" to args.uri
                    )
                )
            // On success the arguments are echoed back, e.g. {"package_name":"p","uri":"u"}.
            if (result.isSuccess()) {
                Outcome.Command2.CommandSuccess(
                    TypedValue.ObjectValue.JsonObjectValue(
                        JSONObject(argsAdapter.toJson(args))
                    )
                )
            } else {
                // The command's error type is translated through the shared result error map.
                Outcome.Command2.CommandFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType])
            }
        }
    }

    override val status: Toggle get() = eventListener

    private suspend fun getTrait(): Trait? {
        val traitId = "com.draratro.dtv.devicecontrolservice.trait.APPLICATION"
        return withContext(Dispatchers.IO) {
            // A cached trait short-circuits the repository call. Otherwise the result is stored,
            // and a null result is logged and returned.
            cachedTrait ?: repository.getTrait(traitId).apply {
                cachedTrait = this
            } ?: kotlin.run {
                Logger2.warn("Trait is not found. trait=$traitId")
                null
            }
        }
    }

    override suspend fun isAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext false

            val available = trait.isAvailable
            // A missing attribute or a non-boolean value returns false straight away, whatever the
            // trait's availability flag says.
            val attribute = trait.getAttribute("isDeeplinkSupported")
            if (attribute == null) {
                Logger2.warn("attribute is not found. id=%s", "isDeeplinkSupported")
                return@withContext false
            }
            val value = attribute.booleanValue
            if (value == null) {
                Logger2.warn("attribute is not Boolean. attribute=%s", attribute)
                return@withContext false
            }
            // Each false reason is logged separately, so when both are false, both messages
            // appear.
            if (!available) {
                Logger2.info("isAvailable is false")
            }
            if (!value) {
                Logger2.info("isDeeplinkSupported is false")
            }
            available && value
        }

    companion object {
        private fun createNotSupportedResponse(command: Payload): Outcome.Command2.CommandFailure {
            Logger2.warn("request is not supported. command=$command")
            return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
        }
    }

    /**
     * The JSON key for packageName is "package_name". Both fields are required and non-null.
     */
    @JsonClass(generateAdapter = true)
    data class Args(
        @Json(name = "package_name")
        val packageName: String,
        val uri: String,
    )
}
