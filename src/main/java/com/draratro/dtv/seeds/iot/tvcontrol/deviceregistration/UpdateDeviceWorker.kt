/*
 * Keeps this TV's cloud device record in step with local state for each account held by the
 * account repository. It takes one snapshot of the accounts and checks sign-in, the stored TV name
 * and an FCM token. It then fetches the account's device list and finds the entry whose deviceId
 * matches the account's. Capabilities, device info and attributes are each rebuilt locally,
 * compared with that entry, and sent only when they differ. Each account's outcomes are folded
 * into two flags, and retry outranks failure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.Account as Account2
import app.account.AccountRepository
import app.cloud.CloudApi
import deviceregistration.Attributes
import deviceregistration.Capability
import deviceregistration.DeviceInfos
import deviceregistration.FcmRepository
import app.rename.TvNameStore as TvNameRepository
import common.DataResult
import worker.isTimedOut
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Its constructor takes repositories and providers besides Context and WorkerParameters, so
 * WorkManager can build it only through a WorkerFactory that supplies them.
 */
internal class UpdateDeviceWorker(
    appContext: Context,
    params: WorkerParameters,
    private val authenticationRepository: AccountRepository,
    private val fcmRepository: FcmRepository,
    private val iotSeedRepository: CloudApi,
    private val tvNameRepository: TvNameRepository,
    private val availableCapability: AvailableCapability,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val attributesProvider: AttributesProvider,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        Timber.v("UpdateDeviceWorker: doWork")
        // A timed-out run ends as failure, which WorkManager does not reschedule.
        if (isTimedOut(this@UpdateDeviceWorker)) {
            Timber.w("worker has timed out.")
            return@withContext Result.failure()
        }
        var failure = false
        var retry = false
        // first() reads only the current list and stops collecting. With no accounts, neither flag
        // is set and the run succeeds.
        authenticationRepository.observeAccounts().first().forEach { account ->
            if (account.deviceId.isEmpty()) {
                Timber.w("deviceId is invalid. retry work.")
                retry = true
                return@forEach
            }
            // Not being signed in is treated as permanent, so it yields failure rather than retry.
            if (!authenticationRepository.isSignIn(account)) {
                Timber.w("device not sign in. Finish work.")
                failure = true
                return@forEach
            }
            val lastTvName = tvNameRepository.loadName()
            if (lastTvName == null) {
                Timber.w("device name not found. retry work.")
                retry = true
                return@forEach
            }
            // runCatching turns any exception from the token fetch into null. The token is only
            // checked for presence and is not sent anywhere here.
            val token = runCatching { fcmRepository.fetchFcmToken() }.getOrNull()
            if (token == null) {
                Timber.w("fcm token not found. retry work.")
                retry = true
                return@forEach
            }
            val responseDataValue = when (val responseData = iotSeedRepository.listGroups(account)) {
                is DataResult.Success -> responseData.data
                is DataResult.Failure -> {
                    Timber.w("Failed to fetch device list.")
                    Timber.d(responseData.throwable)
                    retry = true
                    return@forEach
                }
            }
            val selfDevice = responseDataValue.find { it.deviceId == account.deviceId }
            // An account whose device is absent from the list sets no flag. If every account ends
            // here, the run succeeds.
            if (selfDevice == null) {
                Timber.i("No matching account.deviceId were found")
                return@forEach
            }
            // The three updates are independent. A failure or retry in one does not stop the ones
            // after it for this account.
            when (updateCapability(account, selfDevice.capabilities)) {
                is Result.Failure -> failure = true
                is Result.Retry -> retry = true
                else -> {}
            }
            // Another device of the account already uses this TV name.
            if (responseDataValue.any { it.deviceInfos.name == lastTvName && it.deviceId != account.deviceId }) {
                Timber.w("TV name is duplicate. Do not update DeviceInfo.")
                failure = true
            } else {
                when (updateDeviceInfo(account, lastTvName, selfDevice.deviceInfos)) {
                    is Result.Failure -> failure = true
                    is Result.Retry -> retry = true
                    else -> {}
                }
            }
            when (updateAttributes(account, selfDevice.attributes)) {
                is Result.Failure -> failure = true
                is Result.Retry -> retry = true
                else -> {}
            }
        }
        // Retry is checked first. For example, one account needing retry and another failing gives
        // Result.retry().
        if (retry) {
            Result.retry()
        } else if (failure) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * Compares by equality with the cloud copy. A failed send is retried, never reported as
     * failure.
     */
    private suspend fun updateAttributes(account: Account2, attributes: Attributes): Result {
        val newAttributes = attributesProvider()
        if (newAttributes == attributes) {
            Timber.i("Attributes is the latest. Finish update Attributes.")
            return Result.success()
        }
        return when (val response = iotSeedRepository.createOrder(account, newAttributes)) {
            is DataResult.Success -> {
                Timber.i("Successfully update device attributes.")
                Result.success()
            }
            is DataResult.Failure -> {
                Timber.w("Failed update device attributes.")
                Timber.d(response.throwable)
                Result.retry()
            }
        }
    }

    private suspend fun updateCapability(account: Account2, capabilities: List<Capability>): Result {
        val newCapabilities = availableCapability.getCapabilities()
        // Equal size plus containsAll ignores order, so [A, B] matches [B, A]. With repeats, [A,
        // A, B] also matches [A, B, B], so such a change is not sent.
        if (newCapabilities.size == capabilities.size && newCapabilities.containsAll(capabilities)) {
            Timber.i("Capabilities is the latest. Finish update capabilities.")
            return Result.success()
        }
        return when (val response = iotSeedRepository.updateDevices(account, newCapabilities)) {
            is DataResult.Success -> {
                Timber.i("Successfully update capability.")
                Result.success()
            }
            is DataResult.Failure -> {
                Timber.w("Failed update capability.")
                Timber.d(response.throwable)
                Result.retry()
            }
        }
    }

    private suspend fun updateDeviceInfo(account: Account2, tvName: String, deviceInfo: DeviceInfos): Result {
        // The device info is rebuilt from the stored TV name, so a renamed TV differs from the
        // cloud copy and is resent.
        val newDeviceInfo = deviceInfoProvider(tvName)
        if (deviceInfo == newDeviceInfo) {
            Timber.i("DeviceInfo is the latest. Finish update DeviceInfo.")
            return Result.success()
        }
        return when (val response = iotSeedRepository.submitSession(account, newDeviceInfo)) {
            is DataResult.Success -> {
                Timber.i("Successfully update device status.")
                Result.success()
            }
            is DataResult.Failure -> {
                Timber.w("Failed update device status.")
                Timber.d(response.throwable)
                Result.retry()
            }
        }
    }
}
