/*
 * Handles the broadcast from the confirm button of the privacy policy updated notification. On the
 * matching action it opens PrivacyPolicyActivity and cancels notification 4, which is the id the
 * worker posts it under.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PrivacyPolicyActivity
import common.BaseBroadcastReceiver
import logging.Logger

/**
 * Broadcast receiver for responding Privacy Policy updated notification.
 */
class PrivacyPolicyUpdatedNotificationReceiver : BaseBroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        super.onReceive(context, intent)
        Logger.debug("Received action: %s", intent.action)
        // Any other action is logged above and otherwise ignored.
        when (intent.action) {
            "com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_PRIVACY_POLICY" ->
                startPrivacyPolicyAndCancelNotification(context)
        }
    }

    private fun startPrivacyPolicyAndCancelNotification(context: Context) {
        val startIntent = Intent(context, PrivacyPolicyActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
            // context, not from an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(startIntent)

        // Dismiss the notification
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // Id 4 must match the id in the worker's notify call, or the notification stays on screen
        // after the tap.
        notificationManager.cancel(4)
        Logger.verbose("Privacy policy updated notification has been canceled.")
    }
}
