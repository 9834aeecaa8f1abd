/*
 * Runs as a background job that posts a privacy policy updated notification. It does so when the
 * signed-in user has a stored consent and the latest notification version number is higher than
 * the one the user was last shown. doWork builds a confirm button that broadcasts to
 * PrivacyPolicyUpdatedNotificationReceiver and posts under id 4, which that receiver cancels. The
 * context comes from the injected use case, not the worker's constructor argument. Every path
 * returns success, so a skipped check is not retried.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.AccountRepository
import extender.NotificationExtender
import com.draratro.dtv.seeds.iot.R
import common.DataResult
import common.NotifyPrivacyPolicyUpdatedUseCase
import logging.Logger
import privacypolicy.PrivacyPolicyRepository

/**
 * Background worker to show privacy policy updated notification.
 */
class PrivacyPolicyUpdatedNotificationWorker(
    context: Context,
    params: WorkerParameters,
    private val notifyPrivacyPolicyUpdated: NotifyPrivacyPolicyUpdatedUseCase,
    private val authenticationRepository: AccountRepository,
    private val privacyPolicyRepository: PrivacyPolicyRepository,
) : CoroutineWorker(
    context,
    params,
) {

    override suspend fun doWork(): Result {
        // Because of &&, isPpUpdated and its two repository calls run only when isAgreed returns
        // true.
        if (isAgreed() && isPpUpdated()) {
            // Show the privacy policy updated notification.
            val context = notifyPrivacyPolicyUpdated.context
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            val notificationChannel = NotificationChannel(
                "privacy_policy_updated_channel_id",
                "privacy_policy_updated_channel",
                NotificationManager.IMPORTANCE_MIN
            )
            // The channel id here must match the one passed to Notification.Builder below.
            notificationManager.createNotificationChannel(notificationChannel)
            val title = context.getString(R.string.notification_privacy_policy_updated_title)
            val description = context.getString(R.string.notification_privacy_policy_updated_description)
            notificationManager.createNotificationChannel(notificationChannel)

            val confirmIcon = Icon.createWithResource(context, R.drawable.ic_launcher_smartspeaker)
            val confirmButtonText = context.getString(R.string.notification_confirm_button)
            val confirmIntent = Intent(context, PrivacyPolicyUpdatedNotificationReceiver::class.java).apply {
                // This action must equal the string the receiver's when matches, or tapping the
                // button does nothing.
                action = "com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_PRIVACY_POLICY"
            }
            // Request code 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs and
            // refreshes it, and FLAG_IMMUTABLE keeps the wrapped intent from being altered.
            val confirmPendingIntent = PendingIntent.getBroadcast(
                context,
                4,
                confirmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val confirmAction = Notification.Action.Builder(
                confirmIcon,
                confirmButtonText,
                confirmPendingIntent,
            ).build()

            val notificationExtender = NotificationExtender().apply {
                priority = 0
                category = "category_supports"
            }

            val notification = Notification.Builder(context, "privacy_policy_updated_channel_id")
                .setSmallIcon(R.drawable.ic_launcher_smartspeaker)
                .setContentTitle(title)
                .setContentText(description)
                .addAction(confirmAction)
                .extend(notificationExtender)
                .build()

            // Id 4 replaces any earlier post of this notification and is the id the receiver
            // cancels.
            notificationManager.notify(4, notification)
        }
        // Success is returned whether or not a notification was posted.
        return Result.success()
    }

    /**
     * Returns true only when an account exists and the consent version loads successfully with a
     * non-empty result; an empty result or a failure returns false.
     */
    private suspend fun isAgreed(): Boolean {
        // User does not logged in, no notification shown.
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            return false
        }

        // Check current agreed version:
        // If agreed, proceed with notification.
        when (val responseCurrentVersion = privacyPolicyRepository.getConsentVersion()) {
            is DataResult.Success -> return responseCurrentVersion.data.isNotEmpty()
            is DataResult.Failure -> return false
        }
    }

    private suspend fun isPpUpdated(): Boolean {
        // Compare the latest version with the version displayed by the user:
        // - If newer, proceed with notification.
        // - If equal or not defined, stop processing.
        val latestVersion =
            when (val getPrivacyPolicyLatestVersionResponse = privacyPolicyRepository.getLatestNotificationVersion()) {
                is DataResult.Success -> {
                    // A latest version that does not parse as an integer, for example "v2", ends
                    // the check with false.
                    getPrivacyPolicyLatestVersionResponse.data.toIntOrNull() ?: return false
                }
                is DataResult.Failure -> {
                    Logger.error(
                        "Cannot get privacy policy latest version: %s",
                        getPrivacyPolicyLatestVersionResponse.throwable.message
                    )
                    return false
                }
            }
        val currentVersionByUser =
            when (val getPrivacyPolicyCurrentVersionByUserResponse = privacyPolicyRepository.getDisplayedNotificationVersion()) {
                is DataResult.Success -> {
                    // A displayed version that does not parse as an integer also stops the check.
                    getPrivacyPolicyCurrentVersionByUserResponse.data.toIntOrNull() ?: return false
                }
                is DataResult.Failure -> {
                    Logger.debug("Cannot get privacy policy displayed version.")
                    // A failed load of the displayed version is treated as never shown, so the
                    // notification goes ahead once the latest version has parsed.
                    return true
                }
            }
        // For example, with latest 3 and displayed 2 the result is true and the notification is
        // posted; with displayed 3 or higher it returns false.
        if (latestVersion <= currentVersionByUser) {
            return false
        }

        return true
    }
}
