/*
 * Downloads the privacy policy in the background and, when the result carries a notification
 * version, queues a one-time PrivacyPolicyUpdatedNotificationWorker as unique work. Scheduler
 * registers this worker to repeat every 14 days while the network is connected.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.pp

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationWorker
import common.DataResult
import java.time.Duration
import logging.Logger
import privacypolicy.PrivacyPolicyRepository

/**
 * Periodically downloads privacy policy data.
 *
 * - If a new notification version is provided, schedule a notification.
 * */
class PrivacyPolicyDownloadWorker(
    private val context: Context,
    params: WorkerParameters,
    private val privacyPolicyRepository: PrivacyPolicyRepository
) : CoroutineWorker(context, params) {

    /**
     * Returns success after both Success and Failure, so WorkManager never retries a failed fetch;
     * the next attempt comes with the next periodic run.
     */
    override suspend fun doWork(): Result {
        val result = privacyPolicyRepository.fetchPrivacyPolicy()
        if (result is DataResult.Success) {
            // Only the presence of a notification version matters here; its value is not passed to
            // the notification request.
            result.data.notificationVersion?.let {
                val request =
                    OneTimeWorkRequestBuilder<PrivacyPolicyUpdatedNotificationWorker>()
                        .setConstraints(
                            Constraints(requiredNetworkType = NetworkType.CONNECTED)
                        ).build()
                // With KEEP, a request is dropped while work under this name is still pending or
                // running, so repeated downloads do not stack notifications.
                WorkManager.getInstance(context)
                    .beginUniqueWork(
                        "privacy_policy_updated_notification_work",
                        ExistingWorkPolicy.KEEP,
                        request
                    ).enqueue()
            }
        } else if (result is DataResult.Failure) {
            Logger.w("Fetch privacy policy is failure.")
        }
        return Result.success()
    }

    object Scheduler {
        fun schedule(context: Context) {
            // Runs at most once per 14-day interval, and only while a network connection is
            // available.
            val request = PeriodicWorkRequestBuilder<PrivacyPolicyDownloadWorker>(
                Duration.ofDays(14),
            )
                .addTag("privacy_policy_download_work_tag")
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                ).build()
            // Every call enqueues a separate periodic request, tagged so it can be looked up or
            // cancelled by that tag.
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
