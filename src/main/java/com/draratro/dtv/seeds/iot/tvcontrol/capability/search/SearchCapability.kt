/*
 * Starts voice search activities in another package from POST commands whose JSON body names an
 * action and optional search arguments. execute narrows the payload to a JSON object and parses it
 * into Args with argsAdapter. It then maps Args.action to a CommandType, checks that the target
 * activity resolves and that the package passes CertChecker, and launches an Intent that carries
 * the non-null arguments as extras. Each rejection along this path returns a CommandFailure with
 * its own ErrorType instead of throwing. Reading state is not supported, and availability depends
 * only on whether the search-and-play activity resolves.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.search

import android.content.Context
import android.content.Intent
import app.tvcontrol.result.RemoteSource as CommandSupplier
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.SecurityState as StateObserver
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.draratro.dtv.smarthome.common.CertChecker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tvcontrol.result.NotificationSource
import timber.log.Timber

class SearchCapability(
    private val context: Context,
) : RemoteCapability.MarkerCapability {

    companion object {
        /**
         * This package is the target of every launched Intent, of the availability query and of
         * the certificate check.
         */
        private const val INTENT_PACKAGE_NAME = "com.draratro.dtv.voicesearch"

        /**
         * These are the extra keys on the launched Intent; each one is added only when the
         * matching Args field is non-null.
         */
        private const val INTENT_AND_ARGUMENT_KEY_PLUGIN_ID = "PLUGIN_ID"
        private const val INTENT_AND_ARGUMENT_KEY_SEARCH_STRING = "SEARCH_STRING"
        private const val INTENT_AND_ARGUMENT_KEY_SELECTION_NUMBER = "SELECTION_NUMBER"
        private const val INTENT_AND_ARGUMENT_KEY_PAYLOAD = "PAYLOAD"
    }

    /**
     * Args is annotated for code generation, so Moshi looks up the generated
     * SearchCapability_ArgsJsonAdapter for it.
     */
    private val argsAdapter: JsonAdapter<Args> = Moshi.Builder().build().adapter(Args::class.java)

    override val name: CapabilityName = CapabilityName.SEARCH

    override val request: CommandSupplier = object : CommandSupplier {
        // POST is the only command advertised, and PostPayload is the only payload type execute
        // accepts.
        override fun fetch(): Set<CommandName> = setOf(CommandName.POST)
    }

    override val status: Toggle = object : Toggle {
        override fun getFlag(): Boolean? = false
    }

    override val securityState: StateObserver?
        get() = null

    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        // Availability rests on the search-and-play activity alone; the activity for each other
        // command type is checked per request in execute.
        isCommandAvailable(CommandType.COMMAND_SEARCH_AND_PLAY)
    }

    override suspend fun fetchState(): Any = ErrorFailure(ErrorType.NOT_SUPPORTED)

    override suspend fun sendCommand(): Any = NotificationSource.None

    /**
     * Logs the rejected payload at warning level and returns NOT_SUPPORTED; every
     * malformed-request path in execute ends here.
     */
    private fun notSupported(payload: Payload): Outcome.Command2.CommandFailure {
        Timber.w("request is not supported. command=%s", payload)
        return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
    }

    override suspend fun execute(payload: Payload): Outcome.Command2 {
        if (payload !is Payload.PostPayload) {
            return notSupported(payload)
        }

        // A PostPayload whose value is not a JSON object, such as a StringValue, is refused with
        // NOT_SUPPORTED.
        val value = payload.valueHolder as? TypedValue.ObjectValue.JsonObjectValue

        if (value == null) {
            return notSupported(payload)
        }

        // The JSON object is turned back into text and parsed again. A parse error, or a JSON null
        // that makes fromJson return null and trips the non-null assertion, lands in the catch and
        // gives NOT_SUPPORTED.
        val request = try {
            argsAdapter.fromJson(value.value.toString())!!
        } catch (e: Throwable) {
            Timber.d(e)
            return notSupported(payload)
        }

        // Matches actionName exactly. For example, "ACTION_SHOW_MORE" selects COMMAND_SHOW_MORE,
        // while a missing or unknown action gives CONTENT_NOT_FOUND, which is a different error
        // from a malformed body.
        val commandType = CommandType.values().find { it.actionName == request.action }

        if (commandType == null) {
            return Outcome.Command2.CommandFailure(ErrorType.CONTENT_NOT_FOUND)
        }
        // Checked per request because command types target different activities, and the one for
        // this command must resolve.
        if (!isCommandAvailable(commandType)) {
            return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
        }

        // Any exception from the package check stops the launch and gives INTERNAL_ERROR.
        try {
            CertChecker.checkSeedsPackage(context, INTENT_PACKAGE_NAME)
        } catch (e: Throwable) {
            return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
        }

        // Sets an explicit component and the command's intent action. NEW_TASK is required when
        // starting an activity from a non-Activity context, and INCLUDE_STOPPED_PACKAGES lets the
        // intent reach the package even while it is stopped.
        val intent = Intent().apply {
            setClassName(INTENT_PACKAGE_NAME, commandType.activityClassName)
            action = commandType.intentAction
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            // An absent extra means the JSON left the field out or set it to null;
            // selection_number is added as an Int extra.
            request.plugin_id?.let { putExtra(INTENT_AND_ARGUMENT_KEY_PLUGIN_ID, it) }
            request.search_text?.let { putExtra(INTENT_AND_ARGUMENT_KEY_SEARCH_STRING, it) }
            request.selection_number?.let { putExtra(INTENT_AND_ARGUMENT_KEY_SELECTION_NUMBER, it) }
            request.payload?.let { putExtra(INTENT_AND_ARGUMENT_KEY_PAYLOAD, it) }
        }

        // Success means only that the launch was requested; nothing the launched activity does is
        // reported back.
        context.startActivity(intent)

        return Outcome.Command2.CommandSuccess(null)
    }

    /**
     * Maps each accepted action string to an intent action and a handling activity: the two search
     * commands use VoiceSearchActivity, and the four result-list commands use
     * SearchResultsActivity.
     */
    private enum class CommandType(
        val actionName: String,
        val intentAction: String,
        val activityClassName: String,
    ) {
        COMMAND_SEARCH_AND_DISPLAY_RESULTS(
            actionName = "ACTION_SEARCH_AND_DISPLAY_RESULTS",
            intentAction = "com.draratro.dtv.voicesearch.SEARCH_AND_DISPLAY_RESULTS",
            activityClassName = "com.draratro.dtv.voicesearch.activity.VoiceSearchActivity"
        ),
        COMMAND_SEARCH_AND_PLAY(
            actionName = "ACTION_SEARCH_AND_PLAY",
            intentAction = "com.draratro.dtv.voicesearch.SEARCH_AND_PLAY",
            activityClassName = "com.draratro.dtv.voicesearch.activity.VoiceSearchActivity"
        ),
        COMMAND_SELECT_BY_NUMBER(
            actionName = "ACTION_SELECT_BY_NUMBER",
            intentAction = "com.draratro.dtv.voicesearch.SELECT_BY_NUMBER",
            activityClassName = "com.draratro.dtv.voicesearch.activity.SearchResultsActivity"
        ),
        COMMAND_SCROLL_NEXT(
            actionName = "ACTION_SCROLL_NEXT",
            intentAction = "com.draratro.dtv.voicesearch.SCROLL_NEXT",
            activityClassName = "com.draratro.dtv.voicesearch.activity.SearchResultsActivity"
        ),
        COMMAND_SCROLL_PREVIOUS(
            actionName = "ACTION_SCROLL_PREVIOUS",
            intentAction = "com.draratro.dtv.voicesearch.SCROLL_PREVIOUS",
            activityClassName = "com.draratro.dtv.voicesearch.activity.SearchResultsActivity"
        ),
        COMMAND_SHOW_MORE(
            actionName = "ACTION_SHOW_MORE",
            intentAction = "com.draratro.dtv.voicesearch.SHOW_MORE",
            activityClassName = "com.draratro.dtv.voicesearch.activity.SearchResultsActivity"
        ),
    }

    /**
     * Resolves an Intent that has only a component and no action, and returns whether any activity
     * matches. A null packageManager or a null query result counts as unavailable. The check shows
     * that the activity exists, not that it handles the command's action.
     */
    private fun isCommandAvailable(commandType: CommandType): Boolean {
        val packageManager = context.packageManager
        if (packageManager == null) {
            return false
        }

        val intent = Intent().apply {
            setClassName(
                INTENT_PACKAGE_NAME,
                commandType.activityClassName
            )
        }
        return packageManager.queryIntentActivities(intent, 0)?.isNotEmpty() ?: false
    }

    /**
     * The field names match the JSON keys exactly. Every field is nullable, so a missing key
     * parses to null instead of failing.
     */
    @JsonClass(generateAdapter = true)
    data class Args(
        val plugin_id: String?,
        val action: String?,
        val search_text: String?,
        val selection_number: Int?,
        val payload: String?,
    )
}
