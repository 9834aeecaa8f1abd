/*
 * Exposes the TV's current input as a remote capability: it reads the INPUT trait's "currentInput"
 * state and changes it through the trait's "setInput" command. fetchState and execute both go
 * through getTrait, which looks up the trait in the repository on the IO dispatcher and keeps it
 * once found. Both convert between CurrentInputIdArgs and a JSON object with an "input_id" key
 * using argsAdapter. Problems come back as ErrorFailure or CommandFailure values rather than
 * exceptions.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome.Command2 as CommandResult
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.Moshi
import command.PostCommandInfo
import app.commands.SetCommandSupplier as CommandHandler
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import org.json.JSONObject
import repository.DeviceControlRepository

class InputByIdCapability(
    repositoryImpl: DeviceControlRepositoryImpl
) : RemoteCapability.MarkerCapability {

    /**
     * Shape of both the state reported by fetchState and the payload accepted by execute; inputId
     * is nullable, so a missing or null "input_id" still parses.
     */
    @JsonClass(generateAdapter = true)
    data class CurrentInputIdArgs(
        @JsonField(name = "input_id")
        val inputId: String?
    )

    private val repository: DeviceControlRepository = repositoryImpl

    /**
     * Filled by getTrait and stays null until a lookup succeeds.
     */
    private var trait: Trait? = null

    /**
     * serializeNulls writes a null inputId as "input_id": null instead of dropping it, so
     * fetchState always emits the key.
     */
    private val argsAdapter =
        Moshi.Builder().build().adapter(CurrentInputIdArgs::class.java).serializeNulls()

    override val name = CapabilityName.INPUT_ID

    override val securityState = PostCommandInfo()

    override val status: Toggle? = null

    override val request = CommandHandler()

    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        // A missing trait counts as unavailable rather than as an error.
        getTrait()?.isAvailable ?: false
    }

    override suspend fun fetchState(): Any = withContext(Dispatchers.IO) {
        val trait = getTrait()
            ?: return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)

        val inputStringState = trait.getState("currentInput")
        if (inputStringState == null) {
            Logger2.log("state is not found. id=currentInput")
            return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
        }

        // For example, a state string "hdmi1" is returned as the object {"input_id":"hdmi1"}.
        return@withContext StructuredSuccess(
            TypedValue.ObjectValue.JsonObjectValue(
                JSONObject(
                    argsAdapter.toJson(CurrentInputIdArgs(inputStringState.stringValue))
                )
            )
        )
    }

    // The trait is cached once it has been found.
    private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
        trait?.let { return@withContext it }
        trait = repository.getTrait("com.draratro.dtv.devicecontrolservice.trait.INPUT")
        // A failed lookup leaves trait null, so the next call queries the repository again.
        if (trait == null) {
            Logger2.log("Trait is not found. trait=com.draratro.dtv.devicecontrolservice.trait.INPUT")
        }
        trait
    }

    /**
     * Names the same trait id and state key that fetchState reads.
     */
    override suspend fun sendCommand(): Any = StateKey(
        "com.draratro.dtv.devicecontrolservice.trait.INPUT",
        "currentInput"
    )

    override suspend fun execute(payload: Payload): CommandResult = withContext(Dispatchers.IO) {
        // Only a string value inside an AnyPayload is accepted; other payload shapes or value
        // types yield NOT_SUPPORTED, while every later failure yields INTERNAL_ERROR.
        if (payload !is Payload.TypedPayload.AnyPayload) {
            Logger2.log("request is not supported. command=$payload")
            return@withContext CommandResult.CommandFailure(ErrorType.NOT_SUPPORTED)
        }

        val typedValue = payload.valueHolder
        if (typedValue !is TypedValue.ObjectValue.StringValue) {
            return@withContext CommandResult.CommandFailure(ErrorType.NOT_SUPPORTED)
        }

        // Malformed JSON makes the adapter throw; runCatching turns this into null, so it maps to
        // INTERNAL_ERROR instead of escaping the coroutine.
        val args = runCatching {
            argsAdapter.fromJson(typedValue.value)
        }.getOrNull()
        if (args == null) {
            return@withContext CommandResult.CommandFailure(ErrorType.INTERNAL_ERROR)
        }

        val trait = getTrait()
        if (trait == null) {
            return@withContext CommandResult.CommandFailure(ErrorType.INTERNAL_ERROR)
        }

        val command = trait.getCommand("setInput")
        if (command == null) {
            Logger2.log("DCS command is not found: setInput")
            return@withContext CommandResult.CommandFailure(ErrorType.INTERNAL_ERROR)
        }

        // The id goes to "setInput" under the "input" key, and a null inputId is passed on as
        // null.
        val param = bundleOf(
            Pair("input", args.inputId)
        )

        val result = repository.executeCommand(command, param)

        // On success the original request value is echoed back; on failure the repository's error
        // type is translated through BASE_RESULT_ERROR_MAP.
        if (result.isSuccess) {
            return@withContext CommandResult.CommandSuccess(typedValue)
        } else {
            return@withContext CommandResult.CommandFailure(
                ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType]
            )
        }
    }
}
