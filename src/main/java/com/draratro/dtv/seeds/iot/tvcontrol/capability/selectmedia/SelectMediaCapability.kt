/*
 * Exposes the TV's media selection as a remote capability backed by a device-control trait fetched
 * from the repository. execute checks that the payload is a POST carrying a JSON object, decodes
 * it into CommandArgs through the companion codec, passes the content id in a Bundle to the
 * trait's "selectMedia" command, and on success returns the decoded args re-encoded as JSON.
 * getAvailableContents reads the trait's "availableContents" attribute into Content records. Both
 * paths share the trait field, which is filled by the first successful lookup and reused after
 * that; state, notification source and security state return fixed values.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia

import android.os.Bundle
import command.PostCommandInfo as BundleFactory
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.base.Result
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import command.PostCommandInfo as CoroutineUtils
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import org.json.JSONObject
import java.io.IOException

class SelectMediaCapability(
    private val repository: DeviceControlRepositoryImpl,
) : RemoteCapability.MarkerCapability {

    override val name: CapabilityName = CapabilityName.SELECT_MEDIA

    private val cecUtil = CoroutineUtils()

    private val stateHolder: BundleFactory = BundleFactory()

    /**
     * Gives false when the trait cannot be found, otherwise the trait's own availability.
     */
    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        getTrait()?.isAvailable() ?: false
    }

    /**
     * Reading state is not offered: every call yields a NOT_SUPPORTED failure instead of a value.
     */
    override suspend fun fetchState(): Any? {
        return ErrorFailure(ErrorType.NOT_SUPPORTED)
    }

    override val request: RemoteSource get() = cecUtil

    override val securityState: SecurityState? get() = null

    override suspend fun sendCommand(): Any? {
        return app.tvcontrol.result.NotificationSource.None
    }

    /**
     * Bad input (wrong payload type, a value that is not an object, undecodable args) gives
     * NOT_SUPPORTED, while a missing trait or command gives INTERNAL_ERROR because the request
     * itself was well formed.
     */
    override suspend fun execute(payload: Payload): Outcome.Command2 = withContext(Dispatchers.IO) {
        if (payload !is Payload.PostPayload) return@withContext Outcome.Command2.CommandFailure(
            ErrorType.NOT_SUPPORTED,
        )
        val valueHolder = payload.valueHolder
        if (valueHolder !is TypedValue.ObjectValue.JsonObjectValue) return@withContext Outcome.Command2.CommandFailure(
            ErrorType.NOT_SUPPORTED,
        )

        // fromJson already logs decode errors and turns them into null, so a null check is enough
        // here; a body without packageName ends up in this branch.
        val args = CommandArgsCodec.fromJson(valueHolder.value) ?: return@withContext Outcome.Command2.CommandFailure(
            ErrorType.NOT_SUPPORTED,
        )

        val trait = getTrait() ?: return@withContext Outcome.Command2.CommandFailure(
            ErrorType.INTERNAL_ERROR,
        )
        val extra = Bundle().apply {
            // The DCS command takes the content id as its argument.
            putString("content", args.contentId)
        }
        val command = trait.getCommand("selectMedia")
        if (command == null) {
            Logger2.shared.logMessage("DCSCommand is not found: selectMedia")
            return@withContext Outcome.Command2.CommandFailure(
                ErrorType.INTERNAL_ERROR,
            )
        }
        val remoteResult: Result = repository.executeCommand(command = command, bundle = extra)
        if (remoteResult.isSuccess) {
            // The success value echoes the decoded args, e.g. {"contentId":"a","packageName":"p"}
            // comes back with the same two fields; fields outside CommandArgs are not echoed.
            val jsonValues = try {
                JSONObject(argsAdapter.toJson(args))
            } catch (e: IOException) {
                Logger2.shared.logMessage("Failed to convert json from args.")
                Logger2.shared.logThrowable(e)
                return@withContext Outcome.Command2.CommandFailure(
                    ErrorType.INTERNAL_ERROR,
                )
            }
            Outcome.Command2.CommandSuccess(
                TypedValue.ObjectValue.JsonObjectValue(jsonValues)
            )
        } else {
            // Translates the repository's error type through the shared mapping table into the
            // capability's error type.
            val result = ErrorTypeMappings.BASE_RESULT_ERROR_MAP[remoteResult.errorType]!!
            Outcome.Command2.CommandFailure(
                result,
            )
        }
    }

    override val status: Toggle get() = stateHolder

    @JsonClass(generateAdapter = true)
    data class CommandArgs(
        val contentId: String?,
        val packageName: String,
    )

    /**
     * One Moshi adapter for CommandArgs lives here and is shared by decoding in fromJson, encoding
     * in execute and encoding in toPost.
     */
    companion object CommandArgsCodec {
        private val argsAdapter: JsonAdapter<CommandArgs>

        init {
            val moshi = Moshi.Builder().build()
            // Because CommandArgs carries @JsonClass(generateAdapter = true), Moshi resolves
            // SelectMediaCapability_CommandArgsJsonAdapter for it.
            argsAdapter = moshi.adapter(CommandArgs::class.java)
        }

        /**
         * Goes through a string because the adapter reads JSON text, not org.json objects;
         * JsonDataException covers a missing or null packageName or wrong types, IOException
         * covers malformed text, and both are logged and mapped to null.
         */
        fun fromJson(json: JSONObject): CommandArgs? {
            val args: CommandArgs? = try {
                // Decode JSON.
                argsAdapter.fromJson(json.toString())
            } catch (e: JsonDataException) {
                Logger2.shared.logMessage("Failed to convert json.")
                Logger2.shared.logThrowable(e)
                null
            } catch (e: IOException) {
                Logger2.shared.logMessage("Failed to convert json.")
                Logger2.shared.logThrowable(e)
                null
            }
            return args
        }

        /**
         * Builds the outgoing POST message for this capability, with the args encoded as a
         * JSONObject inside MessageArgs.Post.
         */
        fun toPost(args: CommandArgs): MessageCommandGroup.Post {
            return MessageCommandGroup.Post(
                name = CapabilityName.SELECT_MEDIA,
                command = MessageCommand.POST,
                args = MessageArgs.Post(
                    args = JSONObject(argsAdapter.toJson(args)),
                ),
            )
        }
    }

    /**
     * Returns null when the trait or the attribute is missing; every attribute value is cast to
     * Bundle, and entries lacking id or title are dropped, so a bundle with id "x" but no title
     * yields no Content, while a missing isExpired reads as false.
     */
    suspend fun getAvailableContents(): List<Content>? = withContext(Dispatchers.IO) {
        val trait = getTrait() ?: return@withContext null
        trait.getAttribute("availableContents")
            ?.values
            ?.map { it as Bundle }
            ?.mapNotNull { bundle ->
                val id = bundle.getString("id")
                // The title is only read once an id exists.
                val title = id?.let { bundle.getString("title") }
                if (id != null && title != null) {
                    Content(
                        id = id,
                        title = title,
                        description = bundle.getString("description"),
                        thumbnailUrl = bundle.getString("thumbnailUrl"),
                        isExpired = bundle.getBoolean("isExpired"),
                    )
                } else {
                    null
                }
            }
    }

    data class Content(
        val id: String,
        val title: String,
        val description: String?,
        val thumbnailUrl: String?,
        val isExpired: Boolean,
    )

    /**
     * Stays null until a lookup succeeds, so a failed lookup is retried and logged again on each
     * later call.
     */
    private var trait: Trait? = null
    private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
        if (trait != null) {
            return@withContext trait
        }
        trait = repository.getTrait("com.draratro.dtv.devicecontrolservice.trait.MEDIA_SELECTOR")
        if (trait == null) {
            Logger2.shared.logMessage("Trait is not found. trait=com.draratro.dtv.devicecontrolservice.trait.MEDIA_SELECTOR")
        }
        trait
    }
}
