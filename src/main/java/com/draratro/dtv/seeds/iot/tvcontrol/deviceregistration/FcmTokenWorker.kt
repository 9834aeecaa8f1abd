/*
 * WorkManager worker that uploads the current FCM token as the "fcm_token" credential for every
 * account whose device the cloud still lists. It checks the timeout, fetches the token once, takes
 * one snapshot of the accounts, and checks registration before each upload. Per-account outcomes
 * collect into two flags, which then choose between retry, failure and success.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.Account as Account2
import app.account.AccountRepository
import app.cloud.CloudApi
import deviceregistration.CredentialToken
import deviceregistration.FcmRepository
import kotlinx.coroutines.flow.first
import common.DataResult as ApiResult
import timber.log.Timber
import worker.isTimedOut

class FcmTokenWorker(
    appContext: Context,
    params: WorkerParameters,
    private val authenticationRepository: AccountRepository,
    private val iotSeedRepository: CloudApi,
    private val fcmRepository: FcmRepository,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        Timber.v("FcmTokenWorker doWork")
        if (isTimedOut(this)) {
            Timber.w("worker has timed out.")
            return Result.failure()
        }

        // Set when an account is not registered or its upload fails, and it leads to a retry.
        var hasError = false
        var registrationSkipped = false

        val token = fcmRepository.fetchFcmToken()

        // first() takes only the current account list, so accounts added while the worker runs are
        // not handled in this run.
        authenticationRepository.observeAccounts().first().forEach {
            if (!isRegistered(it)) {
                hasError = true
                return@forEach
            }

            val deviceId = it.deviceId
            // This check comes after isRegistered, so an account reaches it only when the group
            // list holds an entry whose deviceId is also empty.
            if (deviceId == "") {
                Timber.d("deviceId is invalid. account=${it.name}")
                registrationSkipped = true
                return@forEach
            }

            Timber.d("try register credentials. account=${it.name}")
            when (val r = iotSeedRepository.uploadFile(
                it,
                "fcm_token",
                CredentialToken.FcmToken(token),
            )) {
                is ApiResult.Success ->
                    Timber.d("Successfully register credentials. account=${it.name}")
                is ApiResult.Failure -> {
                    Timber.w("Failed register credentials.")
                    Timber.d(r.throwable, "account=${it.name}")
                    hasError = true
                }
            }

        }

        // Errors take precedence: one failed account yields a retry even if others were skipped.
        // Skips alone give failure with no retry, and an empty account list gives success.
        return if (hasError) {
            Result.retry()
        } else if (registrationSkipped) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * Returns true only when the account is signed in and listGroups succeeds with an entry whose
     * deviceId equals the account's. A failed lookup counts as unregistered.
     */
    private suspend fun isRegistered(account: Account2): Boolean {
        if (!authenticationRepository.isSignIn(account)) {
            return false
        }

        when (val res = iotSeedRepository.listGroups(account)) {
            is ApiResult.Success -> {
                return res.data.any { it.deviceId == account.deviceId }
            }
            is ApiResult.Failure -> {
                Timber.w("Failed to fetch device list.")
                Timber.d(res.throwable)
                return false
            }
        }
    }
}
