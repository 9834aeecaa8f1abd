/*
 * Decides whether to post the Alexa FAQ notification, and posts it. Invoking the use case checks
 * for a signed-in account, an active Alexa plugin, and a read flag that is not true, then builds
 * the notification in sendNotification. The notification's button carries a broadcast
 * PendingIntent to AlexaFaqNotificationReceiver with ACTION_OPEN_ALEXA_FAQ. That receiver cancels
 * NOTIFICATION_ID_ALEXA_FAQ and sets the read flag, so once the button is pressed, later
 * invocations stop at the read check.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import app.account.AccountRepository
import app.plugin.PluginController
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import domain.PreferencesRepository
import kotlinx.coroutines.flow.first
import logging.Logger

/**
 * Use case for the Alexa FAQ notification: posted while a signed-in user has Alexa active and has
 * not opened it yet.
 */
class NotifyAlexaFaq(
    private val context: Context,
    private val authenticationRepository: AccountRepository,
    private val pluginController: PluginController,
    private val preferencesRepository: PreferencesRepository,
) {

    suspend operator fun invoke() {
        if (authenticationRepository.getCurrentAccount() == null || !pluginController.isActive(PluginType.ALEXA)) {
            Logger.verbose("Alexa is not active. Alexa FAQ notification is not sent.")
            return
        }
        // first() takes the flag's current value; a false or null value counts as unread, so the
        // notification is sent.
        if (preferencesRepository.getIsAlexaFaqNotificationRead().first() == true) {
            Logger.verbose("Alexa FAQ notification is already read by user.")
            return
        }
        sendNotification(context)
        Logger.info("Alexa FAQ notification sent.")
    }

    companion object {
        const val ACTION_OPEN_ALEXA_FAQ = "com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_ALEXA_FAQ"
        /**
         * Shared with AlexaFaqNotificationReceiver, which cancels the notification by this id; the
         * same number is also the PendingIntent request code.
         */
        const val NOTIFICATION_ID_ALEXA_FAQ = 3
        private const val NOTIFICATION_CHANNEL_ID_ALEXA_FAQ = "alexa_faq_notification_id"
        private const val NOTIFICATION_CHANNEL_NAME_ALEXA_FAQ = "alexa_faq_notification_channel"

        private fun sendNotification(context: Context) {
            // If the service is missing or is not a NotificationManager, nothing is posted.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return
            // Creating a channel whose id already exists leaves its importance unchanged, so doing
            // this on every send is allowed; IMPORTANCE_MIN posts the notification with no sound
            // or visual interruption.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID_ALEXA_FAQ,
                    NOTIFICATION_CHANNEL_NAME_ALEXA_FAQ,
                    NotificationManager.IMPORTANCE_MIN
                )
            )
            val openIntent = Intent(context, AlexaFaqNotificationReceiver::class.java).apply {
                action = ACTION_OPEN_ALEXA_FAQ
            }
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
            // exists; FLAG_IMMUTABLE states the mutability that newer Android targets require to
            // be given explicitly.
            val openPendingIntent = PendingIntent.getBroadcast(
                context,
                NOTIFICATION_ID_ALEXA_FAQ,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val openAction = Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_launcher_smartspeaker),
                context.getString(R.string.notification_open_app_button),
                openPendingIntent,
            ).build()
            val notification = Notification.Builder(context, NOTIFICATION_CHANNEL_ID_ALEXA_FAQ)
                .setSmallIcon(R.drawable.ic_launcher_smartspeaker)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.faq_page_description))
                .addAction(openAction)
                .build()
            notificationManager.notify(NOTIFICATION_ID_ALEXA_FAQ, notification)
        }
    }
}
