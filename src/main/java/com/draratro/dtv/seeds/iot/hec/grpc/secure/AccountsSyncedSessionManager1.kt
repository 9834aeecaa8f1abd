package com.draratro.dtv.seeds.iot.hec.grpc.secure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

// Passes the device ids of every account update on to the manager.
internal class AccountsSyncedSessionManager1(
    private val manager: AccountsSyncedSessionDelegate,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for as long as the accounts flow runs. Every emission sends the full device id
     * list, even an empty one.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.authenticationRepository.observeAccounts()
            .map { it.map { account -> account.deviceId } }
            .collect { deviceIds -> manager.onAccountsSynced(deviceIds) }
    }
}
