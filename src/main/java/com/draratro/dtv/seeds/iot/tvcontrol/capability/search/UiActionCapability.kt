/*
 * Runs a UI action on the TV from a posted JSON payload. execute accepts only a JSON object
 * payload and parses it into Args. It then looks up the voice-search UI trait through getTrait,
 * takes the trait's performUiAction command and hands it to the repository with a bundle holding
 * the action. The repository's result becomes either a success or a failure carrying a resolved
 * error type. isAvailable and execute share the trait kept in cachedTrait. The class reports no
 * readable state: status is null and fetchState always fails with NOT_SUPPORTED.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.search

import androidx.core.os.bundleOf
import app.tvcontrol.result.RemoteCapability as Capability
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.Toggle as RemoteRequest
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.RemoteSource as Support
import app.tvcontrol.result.TypedValue
import app.tvcontrol.result.ErrorFailure as ValueFailure
import app.tvcontrol.result.ErrorTypeMappings
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import app.tvcontrol.result.NotificationSource.None as NO_STATE_KEY
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import app.capability2.NoneSecurityCapability
import app.capability2.PostCommandCapability

class UiActionCapability(
    repository: DeviceControlRepositoryImpl
) : Capability.MarkerCapability {

    private val repository: DeviceControlRepository = repository

    /**
     * Holds the trait after the first lookup that finds it, and stays null until then.
     */
    private var cachedTrait: Trait? = null

    @JsonClass(generateAdapter = true)
    data class Args(
        val action: String?,
        val plugin_id: String?
    )

    /**
     * Because Args is marked with generateAdapter, Moshi uses the generated
     * UiActionCapability_ArgsJsonAdapter for this type.
     */
    private val argsAdapter: JsonAdapter<Args> = Moshi.Builder().build().adapter(Args::class.java)

    override val name: CapabilityName = CapabilityName.UI_ACTION

    override val request: Support = PostCommandCapability()

    override val securityState: SecurityState = NoneSecurityCapability()

    override suspend fun isAvailable(): Boolean {

        return withContext(Dispatchers.IO) {
            getTrait()?.isAvailable ?: false
        }
    }

    override suspend fun execute(payload: Payload): Outcome.Command2 {

        // Any other payload kind, or a post payload whose value is not a JSON object, ends here as
        // NOT_SUPPORTED.
        val payloadObject = (payload as? Payload.PostPayload)?.valueHolder as? TypedValue.ObjectValue.JsonObjectValue
            ?: return notSupported(payload)

        val value = try {
            // The object is turned back into text and parsed. A parse error, or a null result that
            // trips the !!, is logged and also ends as NOT_SUPPORTED.
            argsAdapter.fromJson(payloadObject.value.toString())!!
        } catch (e: Throwable) {
            Logger2.e(e)
            null
        }
            ?: return notSupported(payload)

        // A missing trait or a missing command is reported as INTERNAL_ERROR, while a bad payload
        // is reported as NOT_SUPPORTED.
        val trait = getTrait()
            ?: return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)

        val command = trait.getCommand("performUiAction") ?: let {
            Logger2.v("DCSCommand is not found: performUiAction")
            return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
        }

        // Only the action key goes into the bundle, and a null action is passed as null.
        val bundle = bundleOf(
            "action" to value.action
        )

        val result = repository.executeCommand(command, bundle)

        // On failure, ErrorTypeMappings maps the repository's errorType into the error type of the
        // outcome.
        return if (result.isSuccess()) {

            Outcome.Command2.CommandSuccess(null)

        } else {

            Outcome.Command2.CommandFailure(
                ErrorTypeMappings.ErrorTypeResolver.resolve(result.errorType)
            )
        }
    }

    // The trait is looked up again on each call until it has been found once.
    private suspend fun getTrait(): Trait? {

        return withContext(Dispatchers.IO) {

            val trait = cachedTrait ?: let {

                val loadedTrait =
                    repository.getTrait("com.draratro.dtv.voicesearch.UI")

                if (loadedTrait == null) {
                    Logger2.e("Trait is not found. trait=%s", "com.draratro.dtv.voicesearch.UI")
                }

                cachedTrait = loadedTrait
                loadedTrait
            }

            trait
        }
    }

    private fun notSupported(payload: Payload): Outcome.Command2.CommandFailure {

        Logger2.v("request is not supported. command=%s", payload)

        return Outcome.Command2.CommandFailure(
            ErrorType.NOT_SUPPORTED
        )
    }

    /**
     * sendCommand gives NO_STATE_KEY, whereas UiElementsCapability gives a key made of a trait
     * name and a state name.
     */
    override val status: RemoteRequest? get() = null

    override suspend fun sendCommand(): Any = NO_STATE_KEY

    override suspend fun fetchState(): Any {

        return ValueFailure(ErrorType.NOT_SUPPORTED)
    }
}
