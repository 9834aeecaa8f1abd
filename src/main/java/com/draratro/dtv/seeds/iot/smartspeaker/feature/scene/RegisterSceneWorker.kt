/*
 * Background job that registers a scene for each stored account and reports whether the work must
 * be retried. doWork reads one snapshot of the account list and calls registerScene for each
 * account until one asks for a retry. It then turns that flag into retry or success, and a
 * timed-out run fails outright. registerScene treats an empty deviceId or a failed registration as
 * retryable and skips accounts already registered. It sends the scene-feature notification only
 * when the registered account is the current one.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene

import app.account.Account
import app.account.AccountRepository
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifySceneFeatureUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.scene.RegisterSceneUseCase
import common.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger
import worker.isTimedOut

internal class RegisterSceneWorker(
    appContext: Context,
    params: WorkerParameters,
    private val authenticationRepository: AccountRepository,
    private val registerSceneUseCase: RegisterSceneUseCase,
    private val notifySceneFeatureUseCase: NotifySceneFeatureUseCase,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.Default) {
            Logger.d("RegisterSceneWorker: doWork")
            val isTimeout = isTimedOut(this@RegisterSceneWorker)
            // A timeout gives failure rather than retry, so a timed-out run is not repeated.
            if (isTimeout) {
                Logger.w("worker has timed out.")
                return@withContext Result.failure()
            }

            var shouldRetry = false
            // first() takes only the current account list, so changes made later are not seen by
            // this run.
            val accounts = authenticationRepository.observeAccounts().first()
            accounts.forEach { account ->
                if (shouldRetry) return@forEach
                shouldRetry = registerScene(account)
            }

            if (shouldRetry) Result.retry() else Result.success()
        }
    }

    /**
     * Returns true when the work should be retried, false when this account needs nothing more.
     */
    private suspend fun registerScene(account: Account): Boolean {
        if (account.deviceId.isEmpty()) {
            Logger.i("deviceId is invalid. retry work.")
            return true
        }

        if (account.isSceneRegistered) {
            Logger.i("already register scene.")
            return false
        }

        val result = registerSceneUseCase.invoke(account)
        if (result is DataResult.Failure) {
            Logger.w("Failed to register scene. retry work.")
            Logger.e(result.throwable)
            return true
        }

        Logger.i("Success to register scene.")

        val current = authenticationRepository.getCurrentAccount()
        // Accounts are matched by name, so a null current account never triggers the notification.
        if (current?.name == account.name) {
            notifySceneFeatureUseCase.invoke(true)
        }

        return false
    }
}
