package com.draratro.dtv.seeds.iot.hec.grpc.services.setup

import android.content.Context
import android.content.Intent
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvEventDispatcher
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.TransferWifiSettingsRepository
import db.CancelRegisterDeviceRequest
import db.CancelRegisterDeviceResponse
import db.RegisterDeviceRequest
import db.TransferWifiInfoRequest
import db.TransferWifiInfoResponse
import io.grpc.Status
import io.grpc.StatusException
import jp.co.draratro.hes.ssh.setup.tv.v1.Service.RegisterDeviceResponse
import jp.co.draratro.hes.ssh.setup.tv.v1.SetupServiceGrpcKt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import deviceregistration.RegisterEvent
import logging.Logger
import java.util.UUID

class SetupService(
    private val appContext: Context,
    private val registerTvEventDispatcher: RegisterTvEventDispatcher,
    private val transferWifiSettingsRepository: TransferWifiSettingsRepository
) : SetupServiceGrpcKt.SetupServiceCoroutineImplBase() {

    /**
     * Holds the token of the registration session in progress, or null when none is.
     * registerDevice waits for null before starting, so only one session runs at a time.
     */
    private val tokenFlow = MutableStateFlow<String?>(null)
    /**
     * True only while the latest status sent was SIGNING. cancelAddAccount uses it so that only a
     * session in that state gets a cancel broadcast.
     */
    private val registeringFlow = MutableStateFlow(false)

    /**
     * Streams status updates for one registration session. Any running session is cancelled first,
     * and this call waits for its token to clear before it makes a new one.
     */
    override fun registerDevice(request: RegisterDeviceRequest): Flow<RegisterDeviceResponse> =
        callbackFlow {
            // Cancel existing AddAccount Activity before the request.
            cancelAddAccount()

            // Generate token for dispatcher.
            val token = UUID.randomUUID().toString()

            // Wait until cancel process is finished, then set the token in one atomic step.
            // Set before the activity starts, so that other registerDevice calls wait and
            // cancelAddAccount can find the token.
            while (!tokenFlow.compareAndSet(null, token)) {
                tokenFlow.first { it == null }
            }
            Logger.debug("registerDevice started. token=$token")

            // Launch activity to show AddAccount UI
            val intent = Intent(appContext, RegisterTvLauncherActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("EXTRA_REGISTER_TV_EVENT_TOKEN", token)
            // The activity gets the token. Events are matched on it below, so events from an
            // earlier session are ignored.
            appContext.startActivity(intent)

            // Monitor RegisterEvent
            registerTvEventDispatcher.eventFlow
                .filter { it.token == token }
                .onCompletion {
                    // Event processing completed.
                    // Will be expired to be canceled.
                    tokenFlow.value = null
                    // onCompletion also runs when collection ends by error or cancellation, so the
                    // token is cleared on every exit path.
                    Logger.debug("registerDevice ended. token=$token")
                }
                .collect { event ->
                    val status = when (event) {
                        is RegisterEvent.SignInStarted -> RegisterDeviceResponse.Status.STATUS_SIGNING
                        is RegisterEvent.RegisterStarted -> RegisterDeviceResponse.Status.STATUS_REGISTERING
                        is RegisterEvent.Completed -> RegisterDeviceResponse.Status.STATUS_DONE
                        is RegisterEvent.Failed,
                        is RegisterEvent.Cancelled -> RegisterDeviceResponse.Status.STATUS_FAILED
                    }

                    // Notify event to the client of grpc
                    send(
                        RegisterDeviceResponse.newBuilder()
                            .setStatus(status)
                            .build()
                    )

                    // Once the status moves past SIGNING, a cancel returns false.
                    registeringFlow.value = (status == RegisterDeviceResponse.Status.STATUS_SIGNING)

                    // close at final state
                    if (status == RegisterDeviceResponse.Status.STATUS_DONE
                        || status == RegisterDeviceResponse.Status.STATUS_FAILED
                    ) {
                        // DONE and FAILED are final. Closing here ends the response stream for the
                        // client.
                        close()
                    }
                }
        }

    /**
     * A true result means only that the cancel broadcast was sent. The cancel finishes when
     * tokenFlow returns to null.
     */
    override suspend fun cancelRegisterDevice(request: CancelRegisterDeviceRequest): CancelRegisterDeviceResponse {
        val result = cancelAddAccount()

        return CancelRegisterDeviceResponse.newBuilder()
            .setResult(result)
            .build()
    }

    /**
     * Cancel AddAccount Activity if it is running
     * This method returns immediately for non-blocking.
     * needs to listen to tokenFlow for the completion.
     */
    fun cancelAddAccount(): Boolean {
        // skip if
        // 1) it is not running AddAccount Activity.
        // 2) no token is generated yet.
        if(!registeringFlow.value) {
            return false
        }

        // Even when registeringFlow is true, nothing is sent without a token to target.
        val token = tokenFlow.value ?: return false

        // command to stop the current AddAccount Activity
        Intent(ACTION_CANCEL_ADD_ACCOUNT)
            // Extra to specify the target identifier
            .putExtra(KEY_EXTRA_ADD_ACCOUNT_TOKEN, token)
            // Send the broadcast, restricted by permission
            .also { appContext.sendBroadcast(it, PERMISSION_CANCEL_ADD_ACCOUNT) }

        // will be notified from tokenFlow when the cancel process is completed.
        return true
    }

    override fun transferWifiInfo(request: TransferWifiInfoRequest): Flow<TransferWifiInfoResponse> = flow {
        Logger.debug("transferWifiInfo Request")
        // Every failure from the repository stream is turned into a StatusException, so the client
        // receives a gRPC status.
        runCatching {
            transferWifiSettingsRepository
                .start()
                .collect { transferState ->
                    Logger.debug("TransferState: $transferState")
                    val response = TransferWifiInfoResponse.newBuilder()
                        .setNetworkConnectionStatus(transferState.connectionStatus)
                        .setWifiStatus(transferState.wifiStatus)
                        .setEthernetStatus(transferState.ethernetStatus)
                        .build()
                    emit(response)
                }
        }.onFailure {
            when (it) {
                is TransferWifiSettingsRepository.DuringTransferringException -> throw StatusException(
                    Status.FAILED_PRECONDITION
                )

                is TransferWifiSettingsRepository.AbortedException -> throw StatusException(Status.ABORTED)

                else -> throw StatusException(Status.ABORTED)
            }
        }
        // Reached only when the repository stream completes without error.
        Logger.info("transferWifiInfo Close")
    }

    private companion object {
        const val ACTION_CANCEL_ADD_ACCOUNT = "com.draratro.dtv.seeds.auth.intent.action.CANCEL_ADD_ACCOUNT"
        const val KEY_EXTRA_ADD_ACCOUNT_TOKEN = "KEY_EXTRA_ADD_ACCOUNT_TOKEN"
        const val PERMISSION_CANCEL_ADD_ACCOUNT = "com.draratro.dtv.seeds.auth.permission.CANCEL_ADD_ACCOUNT"
    }
}
