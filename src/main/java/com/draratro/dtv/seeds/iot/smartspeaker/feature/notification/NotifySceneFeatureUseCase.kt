/*
 * Posts a scene feature notification on demand, or re-posts it while a stored preference flag says
 * it is still active. invoke either sets the flag and posts, or reads the flag's current value and
 * posts only when it is true. sendNotification creates the channel, adds a button that broadcasts
 * to FeatureNotificationReceiver with the notification id attached, and builds a big-picture
 * notification. It then posts the notification under a fixed id, so each post replaces the
 * previous one instead of stacking.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import extender.NotificationExtender
import com.draratro.dtv.seeds.iot.R
import domain.PreferencesRepository
import kotlinx.coroutines.flow.first
import logging.Logger

/**
 * Use case for feature notification.
 */
class NotifySceneFeatureUseCase(
    private val context: Context,
    private val preferencesRepository: PreferencesRepository,
) {

    /**
     * Sends scene feature notification.
     * @param shouldActivateFeature True if the feature should be activated. False if the feature should be checked only.
     */
    suspend operator fun invoke(shouldActivateFeature: Boolean) {
        // The flag is saved before posting, so later calls with false keep re-posting for as long
        // as the stored flag stays true.
        if (shouldActivateFeature) {
            // Set active flag as true.
            preferencesRepository.saveIsSceneFeatureNotificationActive(true)

            // Send the notification.
            sendNotification(context)
            Logger.info("Scene feature notification activated. Notification sent.")
        } else {
            // first() takes only the current stored value and stops collecting, so this call does
            // not wait for later changes.
            val featureActive = preferencesRepository.getIsSceneFeatureNotificationActive().first()
            // Comparing with true treats false, and null if the repository yields it, as inactive,
            // so nothing is posted.
            if (featureActive == true) {
                sendNotification(context)
                Logger.info("Scene feature notification sent.")
            } else {
                Logger.verbose("Scene feature is not available or notification is already read by user.")
            }
        }
    }

    private companion object {

        /**
         * This id is used both to create the channel and in Notification.Builder, and the two must
         * match for the notification to land in this channel.
         */
        private const val NOTIFICATION_CHANNEL_ID_SCENE_FEATURE = "scene_feature_notification_id"
        private const val NOTIFICATION_CHANNEL_NAME_SCENE_FEATURE = "scene_feature_notification_channel"
        /**
         * Id 2 serves as the notify id, the PendingIntent request code and the extra sent to the
         * receiver, so the receiver gets the exact id this notification was posted under.
         */
        private const val NOTIFICATION_ID_SCENE_FEATURE = 2

        fun sendNotification(context: Context) {
            // If the service is missing or is not a NotificationManager, the function returns
            // quietly without posting.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return

            // Create Channel
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID_SCENE_FEATURE,
                NOTIFICATION_CHANNEL_NAME_SCENE_FEATURE,
                NotificationManager.IMPORTANCE_MIN
            )
            // This runs on every send, and re-creating an existing channel id does not add a
            // second channel.
            notificationManager.createNotificationChannel(notificationChannel)

            val openAppIcon = Icon.createWithResource(context, R.drawable.ic_launcher_smartspeaker)
            val openButtonText = context.getString(R.string.notification_open_app_button)

            // Intent to trigger the receiver via PendingIntent
            val openIntent = Intent(context, FeatureNotificationReceiver::class.java).apply {
                // The action string is what the receiver can match on to tell this broadcast
                // apart.
                action = "com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_FEATURE_NOTIFICATION"
                putExtra(
                    "com.draratro.dtv.seeds.iot.smartspeaker.notification.EXTRA_NOTIFICATION_ID",
                    NOTIFICATION_ID_SCENE_FEATURE
                )
            }
            // Get the PendingIntent
            val openPendingIntent = PendingIntent.getBroadcast(
                context,
                NOTIFICATION_ID_SCENE_FEATURE,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // The PendingIntent above uses request code 2, FLAG_UPDATE_CURRENT refreshes the
            // extras of a matching existing PendingIntent, and FLAG_IMMUTABLE stops others from
            // changing the wrapped intent.
            val openAction = Notification.Action.Builder(
                openAppIcon,
                openButtonText,
                openPendingIntent,
            ).build()

            // These extender values are applied to the notification through extend() below.
            val notificationExtender = NotificationExtender().apply {
                priority = 0
                category = "category_feature_introduction"
            }

            // The big picture bitmap is decoded from resources again on every send.
            val notification = Notification.Builder(context, NOTIFICATION_CHANNEL_ID_SCENE_FEATURE)
                .setSmallIcon(R.drawable.ic_launcher_smartspeaker)
                .setContentTitle(context.getString(R.string.notification_scene_feature_title))
                .setContentText(context.getString(R.string.notification_scene_feature_description))
                .setStyle(
                    Notification.BigPictureStyle().bigPicture(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.scene_feature_notification_thumbnail
                        )
                    )
                )
                .addAction(openAction)
                .extend(notificationExtender)
                .build()

            // Posting with id 2 replaces any scene feature notification that is already showing.
            notificationManager.notify(NOTIFICATION_ID_SCENE_FEATURE, notification)
        }
    }
}
