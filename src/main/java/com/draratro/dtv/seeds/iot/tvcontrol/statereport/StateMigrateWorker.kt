/*
 * Runs a one-time background job that creates a states repository, registers each account against
 * it, then uploads the current device states. schedule enqueues the job under a unique name, with
 * a one-minute delay and a connected-network constraint. doWork ends with failure in MODE_KIDS or
 * when there are no accounts, and asks for a retry when creating, registering, reading or
 * reporting fails. postStatesRepoResult lives in the companion and is shared across runs in the
 * same process, so a retry after a later failure reuses the created repository instead of posting
 * again.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import app.account.AccountRepository
import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.draratro.dtv.seeds.iot.tvcontrol.alrania.DeviceMode
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PostStatesRepoResult
import java.util.concurrent.TimeUnit
import app.alrania.DeviceModeSource
import kotlinx.coroutines.flow.first
import logging.Logger.logTree
import common.DataResult
import app.statereport.StateReporter

internal class StateMigrateWorker(
    appContext: Context,
    params: WorkerParameters,
    private val deviceModeRepository: DeviceModeSource,
    private val iotSeedStatesRepository: StateReporter,
    private val authenticationRepository: AccountRepository,
    private val getDeviceStates: GetDeviceStates,
) : CoroutineWorker(appContext, params) {

    companion object {
        private const val WORK_NAME = "state_migrate_work"

        /**
         * Non-null means postStates already succeeded in this process, so doWork skips creating
         * the repository; it is never cleared here.
         */
        private var postStatesRepoResult: PostStatesRepoResult? = null

        /**
         * Synchronized on the companion, so concurrent callers enqueue one at a time; REPLACE
         * cancels any unfinished work under WORK_NAME and starts the one-minute delay again.
         */
        @Synchronized
        fun schedule(context: Context) {
            val work = OneTimeWorkRequest.Builder(StateMigrateWorker::class.java)
                .addTag(WORK_NAME)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                listOf(work)
            )
        }
    }

    override suspend fun doWork(): Result {
        logTree.debug("StateMigrateWorker: doWork")
        if (deviceModeRepository.queryDeviceMode() == DeviceMode.MODE_KIDS) {
            logTree.info("Device mode is kids mode.")
            return Result.failure()
        }

        // first() takes the current account list and stops observing; an empty list ends as
        // failure, which WorkManager does not retry.
        val accountList = authenticationRepository.observeAccounts().first()
        if (accountList.isEmpty()) {
            logTree.info("Account is not found.")
            return Result.failure()
        }

        // 未作成ならから登録
        if (postStatesRepoResult == null) {
            // On failure postStatesRepoResult stays null, so the retried run tries postStates
            // again.
            when (val result = iotSeedStatesRepository.postStates()) {
                is DataResult.Failure -> {
                    logTree.error("Create states repo error. ${result.throwable}")
                    return Result.retry()
                }
                is DataResult.Success -> {
                    postStatesRepoResult = result.data
                }
            }
        }

        // ユーザID登録
        for (account in accountList) {
            val tmpPostStatesResult = postStatesRepoResult
            if (tmpPostStatesResult == null) {
                Result.retry()
                continue
            }
            // Every account uses the same states id, token and region; the first failure returns
            // retry, and the next run registers all accounts again from the first one.
            val registerDeviceResult = iotSeedStatesRepository.registerDevice(
                account,
                tmpPostStatesResult.statesId,
                tmpPostStatesResult.statesToken,
                tmpPostStatesResult.statesRegion
            )
            if (registerDeviceResult is DataResult.Failure) {
                logTree.error("Failed put device states. ${registerDeviceResult.throwable}")
                return Result.retry()
            }
        }

        // An empty capability list counts as a read failure and triggers retry, so an empty state
        // set is never reported.
        val capabilities = getDeviceStates()
        if (capabilities.isEmpty()) {
            logTree.info("Failed get device states.")
            return Result.retry()
        }

        // Only a Failure triggers retry; any other result falls through to success.
        val reportStatesResult = iotSeedStatesRepository.reportStates(capabilities)
        if (reportStatesResult is DataResult.Success) {
            logTree.error("Uploaded latest device states. states = $capabilities")
        } else if (reportStatesResult is DataResult.Failure) {
            logTree.warn("Failed to upload latest device states.")
            logTree.error(reportStatesResult.throwable)
            return Result.retry()
        }

        logTree.info("Successfully device states migrate.")
        return Result.success()
    }
}
