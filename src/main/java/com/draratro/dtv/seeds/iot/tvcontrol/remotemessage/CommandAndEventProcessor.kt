/*
 * Handles incoming push messages whose type is command or event, for the account whose device_id
 * matches the message. It holds a partial wake lock while working, checks that the account is
 * signed in and fetches its token. Command bodies are parsed with Moshi into capability commands,
 * filtered, run in turn through CommandProcessor with pauses between priority changes, and the
 * responses are posted to an allowed cloud endpoint. Event bodies are parsed into a
 * Device.Discovered event for the registered DeviceDiscoveredHandler. Messages for unknown or
 * signed-out accounts may show a toast and, for the current account, post an
 * EventNotificationMessage.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import android.accounts.AuthenticatorException
import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import app.account.Account
import app.account.AccountRepository
import app.cloud.CloudApi
import common.DataResult
import common.EventNotificationMessage
import common.MainThreadEventBus
import app.alrania.DeviceModeSource
import app.messages.CommandResponse
import app.messages.DeviceDiscoveredHandler
import app.messages.DeviceEvent
import app.messages.MessagesResult
import app.messages.PriorityComparator
import app.messages.Report
import app.tvcontrol.result.Payload
import app.tvcontrol.result.TypedValue
import privacypolicy.PrivacyPolicyRepository

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityPriority
import com.draratro.dtv.seeds.iot.tvcontrol.alrania.DeviceMode
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.io.IOException

class CommandAndEventProcessor(
    private val context: Context,
    private val commandProcessor: CommandProcessor,
    private val eventHandlers: EventMessageListeners,
    private val messageCommandGroupFactory: MessageCommandGroupFactoryBuilder,
    private val eventBus: MainThreadEventBus,
    private val iotSeedRepository: CloudApi,
    private val authenticationRepository: AccountRepository,
    private val ppRepository: PrivacyPolicyRepository,
    private val deviceModeRepository: DeviceModeSource,
) {
    /**
     * Allowed result endpoints from resources; sendMessagesResult drops any result whose endpoint
     * is not an exact entry here.
     */
    private val cloudEndpoints: Array<out String> = context.resources.getStringArray(R.array.seeds_cloud_endpoint)

    @SuppressLint("WakelockTimeout")
    suspend fun processMessage(message: Map<String, String>) = coroutineScope {
        val type = message["type"]
        if (type != "command" && type != "event") {
            Timber.d("unsupported message type. type=$type")
            return@coroutineScope
        }
        // Acquired with no timeout; the finally block releases it on every path after this point,
        // including the early return for missing fields. If the power service is unavailable,
        // wakeLock is null and processing continues without a lock.
        val wakeLock = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
            ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "process_message")
            ?.apply { acquire() }
        try {
            val messageId = message["message_id"]
            val body = message["body"]
            val endpoint = message["endpoint"]
            val deviceId = message["device_id"]
            // All four fields are required; a message missing any of them is dropped without a
            // response to the cloud.
            if (messageId == null || body == null || endpoint == null || deviceId == null) {
                Timber.d("message parse error.")
                return@coroutineScope
            }

            // first() takes the current snapshot of stored accounts; if several share the
            // device_id, the first match wins.
            val currentAccount = authenticationRepository.observeAccounts().first().find { it.deviceId == deviceId }
            val isValid = (currentAccount != null) && authenticationRepository.isSignIn(currentAccount)
            if (isValid) {
                // Only an AuthenticatorException failure blocks a command; any other token failure
                // still lets the command run.
                val tokenResult = authenticationRepository.fetchToken(currentAccount!!)
                if (type == "command") {
                    if (tokenResult is DataResult.Failure && tokenResult.throwable is AuthenticatorException) {
                        showInvalidAccountToast(R.string.toast_error_refresh_token_expired)
                    } else {
                        val responses = processValueCommand(currentAccount, body)
                        sendMessagesResult(currentAccount, messageId, endpoint, responses)
                    }
                } else if (type == "event") {
                    // The body is polymorphic on its "name" field and only "Device.Discovered" is
                    // registered, so any other name fails parsing and yields null below.
                    val moshi = Moshi.Builder()
                        .add(PolymorphicJsonAdapterFactory.of(EventMessageBody::class.java, "name")
                            .withSubtype(EventMessageBody.DeviceDiscovered::class.java, "Device.Discovered"))
                        .build()
                    val adapter = moshi.adapter(EventMessageBody::class.java)
                    val account = currentAccount!!
                    val messageBody = try {
                        withContext(Dispatchers.IO) { adapter.fromJson(body) }
                    } catch (e: JsonDataException) {
                        Timber.e("message parse error.")
                        Timber.d(e)
                        null
                    } catch (e: IOException) {
                        Timber.e("message parse error.")
                        Timber.d(e)
                        null
                    }
                    Timber.i("processMessage eventBody: $messageBody")
                    if (messageBody != null) {
                        // The handler is looked up by event class; if none is registered the event
                        // is silently dropped.
                        val deviceDiscoveredEvent = createDeviceDiscoveredEvent(account, messageBody)
                        @Suppress("UNCHECKED_CAST")
                        val deviceDiscoveredHandler = eventHandlers.listeners[DeviceEvent.DeviceDiscovered::class] as DeviceDiscoveredHandler?
                        deviceDiscoveredHandler?.onEvent(deviceDiscoveredEvent)
                    }
                } else {
                    Timber.w("unknown message type.")
                }
            } else {
                // The event bus is notified only when the rejected account is also the current
                // account; the toast is attempted either way.
                if (currentAccount != null && authenticationRepository.getCurrentAccount() == currentAccount) {
                    eventBus.post(EventNotificationMessage())
                }
                showInvalidAccountToast(R.string.toast_error_invalid_account)
            }
        } finally {
            wakeLock?.release()
        }
    }

    private fun createDeviceDiscoveredEvent(currentAccount: Account, messageBody: EventMessageBody): DeviceEvent.DeviceDiscovered {
        // This when is an expression with no else, so a new details subtype or plugin id needs its
        // own branch here to compile.
        return when (val details = messageBody.details) {
            is EventMessageDetails.DeviceDiscovered -> {
                when (details.pluginId) {
                    EventMessageDetails.DeviceDiscovered.PluginId.ALEXA -> DeviceEvent.DeviceDiscovered(currentAccount)
                }
            }
        }
    }

    private suspend fun processValueCommand(currentAccount: Account, value: String): List<CommandResponse> {
        val msgCommandResults = mutableListOf<CommandResponse>()

        // Kids mode is checked before the privacy policy and rejects the whole message with one
        // NOT_SUPPORTED response that carries no capability name.
        val deviceMode = deviceModeRepository.queryDeviceMode()
        if (deviceMode == DeviceMode.MODE_KIDS) {
            Timber.w("Failed to process command because device mode is kids mode.")
            msgCommandResults.add(CommandResponse(null, false, ErrorType.NOT_SUPPORTED, null))
            return msgCommandResults
        } else if (authenticationRepository.getCurrentAccount() == currentAccount) {
            if (!isPpConfirmed()) {
                Timber.w("pp version error.")
                msgCommandResults.add(CommandResponse(null, false, ErrorType.PRIVACY_POLICY_UPDATED, null))
                return msgCommandResults
            }
        }

        // The group factory is rebuilt for each message, so the adapters reflect whatever the
        // builder produces at that time.
        val groupFactory = messageCommandGroupFactory.build()
        val moshi = Moshi.Builder()
            .add(groupFactory)
            .add(PostAdapter)
            .add(SetAnyAdapter)
            .build()
        val adapter = moshi.adapter(MessageBody::class.java)
        val messageBody = try {
            withContext(Dispatchers.IO) { adapter.fromJson(value) }
        } catch (e: JsonDataException) {
            Timber.e("message parse error.")
            Timber.d(e)
            null
        } catch (e: IOException) {
            Timber.e("message parse error.")
            Timber.d(e)
            null
        }

        Timber.i("processMessage messageBody: $messageBody")

        // A body that fails to parse yields an empty result list, which is still sent to the
        // cloud.
        messageBody ?: return msgCommandResults
        // True only when a POWER command carries SetBoolean false; e.g. POWER=false with VOLUME+1
        // keeps only the POWER command.
        val isAllTurnOff = messageBody.commands.find { it?.name == CapabilityName.POWER }
            ?.let { powerCommand -> powerCommand.args.let { args -> (args is MessageArgs.SetBoolean) && !args.value } } ?: false
        // When a SELECT_MEDIA command is present, PICTURE_MODE commands are removed, even though
        // the other commands remain.
        val hasSelectProvisionedMedia = messageBody.commands.any { it?.name == CapabilityName.SELECT_MEDIA }
        val filteredCommands = messageBody.commands
            .sortedWith(PriorityComparator<Any>())
            .filter { !isAllTurnOff || it?.name == CapabilityName.POWER }
            .filterNot { hasSelectProvisionedMedia && it?.name == CapabilityName.PICTURE_MODE }
        // Priority of the previously handled command, used to decide whether a pause is needed
        // before the next one.
        var beforeCapabilityPriority : CapabilityPriority? = null
        for (command in filteredCommands) {
            if (command != null) {
                // Maps each command group to the payload type CommandProcessor expects; the when
                // has no else, so a new group needs a branch here.
                val payload = when (command) {
                    is MessageCommandGroup.PlusInt ->
                        Payload.NumericPayload.NumericIntPayload(TypedValue.IntValue(command.args.value))

                    is MessageCommandGroup.Toggle ->
                        Payload.UnitPayload.INSTANCE

                    is MessageCommandGroup.SetBoolean ->
                        Payload.TypedPayload.BoolPayload(TypedValue.BoolValue(command.args.value))

                    is MessageCommandGroup.SetEnum ->
                        Payload.TypedPayload.EnumPayload(TypedValue.EnumValue(command.args.value))

                    is MessageCommandGroup.SetInt ->
                        Payload.TypedPayload.IntPayload(TypedValue.IntValue(command.args.value))

                    is MessageCommandGroup.SetAny ->
                        Payload.TypedPayload.AnyPayload(TypedValue.ObjectValue.JsonObjectValue(command.args.args))

                    is MessageCommandGroup.Post ->
                        Payload.PostPayload(TypedValue.ObjectValue.JsonObjectValue(command.args.args))
                }
                // A command without a capability name is reported as unsupported; the pause is
                // skipped for a command equal to the last filtered element.
                val commandResult = command.name?.let {
                    if(filteredCommands.last()!=command)
                        delayBeforeExecuteCommand(command, beforeCapabilityPriority)
                    commandProcessor.processCapabilityCommand(it, payload)
                } ?: unsupportedCommandResult(command)
                msgCommandResults.add(commandResult)
                // Updated after every non-null command, including unsupported ones, whose null
                // name resets it to null.
                beforeCapabilityPriority = command.name?.getPriority()
            } else {
                // Null entries from parsing still produce a COMMAND_NOT_UNDERSTOOD response so the
                // result list matches the command count.
                msgCommandResults.add(unsupportedCommandResult(command))
            }
        }

        return msgCommandResults
    }

    suspend fun delayBeforeExecuteCommand(currentCommandGroup: MessageCommandGroup,beforeCapabilityPriority: CapabilityPriority?){
        // A pause happens only when the priority differs from the previous one and is non-null;
        // e.g. previous null and current ordinal 3 waits 6000 ms, while two ordinal 0 commands in
        // a row wait only once.
        if (beforeCapabilityPriority != currentCommandGroup.name?.getPriority() && currentCommandGroup.name?.getPriority() != null) {
            // The first three priorities wait one second, the fourth waits six seconds, others run at once.
            when (currentCommandGroup.name?.getPriority()?.ordinal) {
                0, 1, 2 -> {
                    delay(1000)
                }

                3 -> {
                    delay(6000)
                }
            }
        }
    }

    /**
     * Builds a failed response with COMMAND_NOT_UNDERSTOOD, carrying the command name when known.
     */
    fun unsupportedCommandResult(command: MessageCommandGroup?): CommandResponse {
        Timber.w("unsupported command. name=[${command?.name}]")
        return CommandResponse(
            command?.name,
            false,
            ErrorType.COMMAND_NOT_UNDERSTOOD,
            null
        )
    }

    /**
     * Returns true only when both repository calls succeed and the consented version equals the
     * fetched policy version; any failure counts as not confirmed.
     */
    suspend fun isPpConfirmed(): Boolean {
        val currentPpVersion = when (val statusResult = ppRepository.getConsentVersion()) {
            is DataResult.Success -> statusResult.data
            else -> return false
        }

        val storedPpVersion = when (val ppResult = ppRepository.fetchPrivacyPolicy()) {
            is DataResult.Success -> {
                ppResult.data.version
            }
            else -> return false
        }

        return currentPpVersion == storedPpVersion
    }

    private suspend fun sendMessagesResult(currentAccount: Account, messageId: String, endpoint: String, commandResults: List<CommandResponse>) {
        // Accepted when there are no responses or none failed; e.g. [ok, failed] gives false.
        val isAccepted = commandResults.isEmpty() || commandResults.find { !it.success } == null
        // Keeps one state per name, the last one seen, in order of first appearance; e.g. states
        // A1, B, A2 give [A2, B].
        val reports = commandResults
            .flatMap { state -> state.states ?: emptyList() }
            .associateBy { it.name }.values
        // Names of successful commands only, with null names dropped and duplicates removed.
        val requestedCommandNames = commandResults
            .filter { it.success }
            .mapNotNull { it.capabilityName }
            .distinct()

        // Takes the error type of the first response that has one; later error types are not
        // reported.
        val errorType = commandResults.find { it.errorType != null }?.errorType

        // The check uses the raw endpoint string, before any scheme is added below.
        if (endpoint !in cloudEndpoints) {
            Timber.w("invalid endpoint.")
            Timber.d("uri: $endpoint")
            return
        }
        val processedEndpoint = if (endpoint.startsWith("https://") || endpoint.startsWith("http://")) endpoint else "https://$endpoint"
        val resultReport = MessagesResult(
            currentAccount.deviceId,
            isAccepted,
            errorType,
            Report(requestedCommandNames, ArrayList(reports))
        )
        // A failed send is only logged; no retry is made.
        when (val res = iotSeedRepository.sendMessagesResult(currentAccount, messageId, processedEndpoint, resultReport)) {
            is DataResult.Success -> Timber.i("sendMessagesResult successfully. ${res.data}, messageID: $messageId")
            is DataResult.Failure -> Timber.w(res.throwable, "sendMessagesResult failed. messageID: $messageId")
        }
    }

    private suspend fun showInvalidAccountToast(toastMessageResId: Int) {
        // The toast is shown only when the process lifecycle is below STARTED, and it is shown on
        // the main thread.
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, toastMessageResId, Toast.LENGTH_LONG).show()
            }
        }
    }
}
