/*
 * Exposes the TV's friendly name as a remote capability that can be read and set. Reading loads
 * the stored name from the TvNameStore and wraps it as a JSON object under the key
 * customized_friendly_name. Executing takes a JSON string of the same shape, parses it and saves
 * the name back to the same store. One Moshi adapter handles both directions. The capability
 * always reports itself as available, advertises only the SET command, and uses a fixed security
 * policy.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.systemsetting

import app.rename.TvNameStore
import app.tvcontrol.result.CapabilityAvailable
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import app.tvcontrol.result.ErrorFailure
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import org.json.JSONObject
import logging.Logger

class SystemSettingFriendlyNameCapability(
    private val tvNameRepository: TvNameStore
) : RemoteCapability.MarkerCapability {

    private val argsAdapter: JsonAdapter<SystemSettingFriendlyNameArgs> =
        Moshi.Builder().build().adapter(SystemSettingFriendlyNameArgs::class.java)

    override val name: CapabilityName = CapabilityName.SYSTEM_SETTING_FRIENDLY_NAME

    private val commands = SystemSettingFriendlyNameCommands()
    private val security = SystemSettingFriendlyNameSecurityPolicy()

    override suspend fun isAvailable(): Boolean {
        return true
    }

    override suspend fun fetchState(): Any {
        // A missing stored name is returned as an INTERNAL_ERROR failure rather than thrown, which
        // the Any return type allows alongside the success shape.
        val friendlyName = tvNameRepository.loadName() ?: return ErrorFailure(
            ErrorType.INTERNAL_ERROR
        )
        // The args are written to a JSON string and then parsed into a JSONObject, so a name
        // "Living Room" yields {"customized_friendly_name":"Living Room"}.
        val value = TypedValue.ObjectValue.JsonObjectValue(
            JSONObject(argsAdapter.toJson(SystemSettingFriendlyNameArgs(customizedFriendlyName = friendlyName)))
        )
        return StructuredSuccess(value)
    }

    override val request: RemoteSource get() = commands

    override val securityState: SecurityState get() = security

    override suspend fun sendCommand(): Any {
        return CapabilityAvailable
    }

    /**
     * Only an AnyPayload whose value is a StringValue gets past the two checks; every other shape
     * is rejected as NOT_SUPPORTED before any parsing.
     */
    override suspend fun execute(command: Payload): Outcome.Command2 {
        if (command !is Payload.TypedPayload.AnyPayload) {
            Logger.Default.log("request is not supported. command=$command")
            return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
        }

        val payload = command.valueHolder
        if (payload !is TypedValue.ObjectValue.StringValue) {
            return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
        }

        // Chyba parsování i hodnota null vedou na INTERNAL_ERROR.
        val args = runCatching {
            // A body such as {} or {"customized_friendly_name":null} makes the adapter throw, and
            // runCatching turns that into the null branch below.
            argsAdapter.fromJson(payload.value)
        }.getOrNull() ?: return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)

        // This call sits outside runCatching, so an exception from saveName reaches the caller; on
        // success the original payload is echoed back rather than the stored name.
        tvNameRepository.saveName(args.customizedFriendlyName)
        return Outcome.Command2.CommandSuccess(payload)
    }

    override val status: Toggle? get() {
        return null
    }

    /**
     * This is the JSON contract shared by reads and writes: a single non-null string under
     * customized_friendly_name.
     */
    @JsonClass(generateAdapter = true)
    data class SystemSettingFriendlyNameArgs(
        @Json(name = "customized_friendly_name")
        val customizedFriendlyName: String
    )

    /**
     * SET is the only command advertised.
     */
    private class SystemSettingFriendlyNameCommands : RemoteSource {
        override fun fetch(): Set<CommandName> {
            return setOf(
                CommandName.SET
            )
        }
    }

    /**
     * Fixed answers: no request or privacy type, with allowed and required both true.
     */
    private class SystemSettingFriendlyNameSecurityPolicy : SecurityState {
        override fun getRequestType(): SecurityRequestType = SecurityRequestType.NONE

        override fun isAllowed(): Boolean? = true

        override fun isRequired(): Boolean? = true

        override fun getPrivacyType(): SecurityRequestType = SecurityRequestType.NONE
    }
}
