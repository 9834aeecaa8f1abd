package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice

import android.content.Context
import android.os.Bundle
import common.ServiceBinder
import common.bindResult
import common.ServiceBinder.ServiceConnectionHandle
import com.draratro.dtv.connecteddevicesettings.ITransferStateListener
import com.draratro.dtv.connecteddevicesettings.ITransferWifiSettings
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger as Logger2

/**
 * Each call binds its own connection, and each caller unbinds it when done.
 */
class TransferWifiSettingsRepositoryImpl(context: Context)
    : TransferWifiSettingsRepository {

    private val serviceConnection: ServiceBinder =
            ServiceBinder(
                    context,
                    "com.draratro.dtv.connecteddevicesetting",
                    "com.draratro.dtv.connecteddevicesettings.ACTION_BIND_TRANSFER_WIFI_SETTING")

    /**
     * bind the service and get its interface by ITransferWifiSettings.Stub#asInterface()
     *
     * @return Pair of the connection handle and the service interface
     */
    private suspend fun getConnectionAndService(): Result<Pair<ServiceConnectionHandle, ITransferWifiSettings>> {
        val connectionHandle = serviceConnection.bindResult()
            .getOrElse { return Result.failure(it) }
        // A null binder means the service is not connected.
        val binder = connectionHandle.flow.first()
            ?: return Result.failure(NullPointerException("binder is null"))

        val service = ITransferWifiSettings.Stub
            .asInterface(binder)
            ?: run {
                // Be sure to call unbind(), even if there is a problem with the service binding.
                connectionHandle.unbind()
                return Result.failure(NullPointerException("service is null"))
            }

        return Result.success(Pair(connectionHandle, service))
    }

    override suspend fun isTransferReady(): Boolean {
        // True only when both binding and asInterface succeed; the connection is released at once.
        return getConnectionAndService()
            .onSuccess {
                it.first.unbind() // unbind is needed
            }
            .isSuccess
    }

    override suspend fun isTransferInProgress(): Boolean {
        val connectionAndApi = getConnectionAndService()
            .getOrElse {
                Logger2.e(it)
                Logger2.i("getConnectionAndService is failed.")
                return false
            }

        return try {
            connectionAndApi.second.isAvailable()
        } finally {
            connectionAndApi.first.unbind() // unbind is needed
        }
    }

    /**
     * notify the request event to start the transfer to the service and receive the event from the service.
     *
     * @return Flow<TransferState> - the states reported while the transfer is in progress
     */
    override fun start(): Flow<TransferState> = callbackFlow {
        val result = getConnectionAndService()
        //  - If the service cannot be bound, close with an AbortedException.
        val (connectionHandle, service) = result.getOrElse {
            Logger2.e(it)
            Logger2.i("getConnectionAndService is failed.")
            close(TransferWifiSettingsRepository.AbortedException("Can not bind service."))
            // callbackFlow requires awaitClose before the block returns, even after close(), or it
            // throws IllegalStateException.
            awaitClose() // nothing is bound, so no unbind
            return@callbackFlow
        }

        //  - If service is disconnected, close with an AbortedException.
        val job = launch {
            // The handle emits null once the service disconnects; any non-null binder is ignored.
            connectionHandle.flow
                .collect {
                    if (it == null) {
                        close(TransferWifiSettingsRepository.AbortedException("service is disconnected."))
                    }
                }
        }
        //  - Forward the reported states; close the flow when the service aborts or completes.
        val listener = object : ITransferStateListener.Stub() {
            // State codes other than 2, -1 and 3 are ignored.
            override fun onChanged(state: Int, bundle: Bundle?) {
                when (state) {
                    2 -> {
                        // Transfer status update
                        val connectionStatus =
                                bundle?.getInt("extra.KEY_TRANSFER_CONNECTION_STATUS",
                                        Int.MIN_VALUE)
                        val wifiStatus =
                                bundle?.getInt("extra.KEY_TRANSFER_WIFI_STATUS",
                                        Int.MIN_VALUE)
                        val ethernetStatus =
                                bundle?.getInt("extra.KEY_TRANSFER_ETHERNET_STATUS",
                                        Int.MIN_VALUE)
                        // An update is forwarded only when all three extras are present;
                        // Int.MIN_VALUE marks a missing key, so a partial or null bundle is
                        // dropped silently.
                        if (connectionStatus != null && connectionStatus != Int.MIN_VALUE &&
                                wifiStatus != null && wifiStatus != Int.MIN_VALUE &&
                                ethernetStatus != null && ethernetStatus != Int.MIN_VALUE) {
                            // trySend does not suspend; if the buffer is full, this state is lost
                            // rather than blocking the binder thread.
                            trySend(TransferState(connectionStatus, wifiStatus, ethernetStatus))
                        }
                    }
                    -1 -> {
                        // Transfer is aborted
                        close(TransferWifiSettingsRepository.AbortedException("notified state STATE_ABORTED"))
                    }
                    // close() without a cause completes the flow normally for the collector.
                    3 -> {
                        // Transfer is finished
                        close()
                    }
                }
            }
        }
        // Even when start() is refused, the listener and connection remain, and awaitClose below
        // still unbinds.
        val started = try {
            service.start(listener)
        } catch (e: Exception) {
            job.cancel()
            connectionHandle.unbind()
            throw e
        }
        if (!started) {
            // unavailable to start transfer because another transfer is in progress
            close(TransferWifiSettingsRepository.DuringTransferringException())
        }

        // When the flow is closed, call unbind() of ServiceConnection.
        // If unbind() is not called, the connection to the service is unreleased.
        awaitClose {
            // The collector launched above is a child of this producer, so it must be cancelled
            // here or the flow could not complete after closing.
            job.cancel()
            connectionHandle.unbind()
        }
    }
}
