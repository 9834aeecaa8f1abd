/*
 * Handles the broadcast from the scene feature notification's open action. It injects its
 * repository, ignores other actions, starts InitialActivity in a new task, cancels the
 * notification whose id came in the intent extra, and clears the scene-feature-active flag. The
 * flag write runs on an IO coroutine kept alive by goAsync, and the pending result is finished in
 * a finally block, so the broadcast is released even if the save throws.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import domain.PreferencesRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Receives the "Open app" action of the scene feature notification: opens the app, dismisses the
 * notification and ends the feature notification, so it is not posted again.
 */
class FeatureNotificationReceiver : BroadcastReceiver() {

    interface Injector {
        fun injectFeatureNotificationReceiver(featureNotificationReceiver: FeatureNotificationReceiver)
    }

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as Injector)
            .injectFeatureNotificationReceiver(this)
        Logger.debug("Received action: %s", intent.action)
        if (intent.action != "com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_FEATURE_NOTIFICATION") {
            return
        }
        context.startActivity(Intent(context, InitialActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
        // If the extra is missing, -1 comes back and is passed to cancel as it is.
        val notificationId = intent.getIntExtra(
            "com.draratro.dtv.seeds.iot.smartspeaker.notification.EXTRA_NOTIFICATION_ID", -1
        )
        context.getSystemService(NotificationManager::class.java)?.cancel(notificationId)

        // goAsync lets the broadcast stay pending after onReceive returns; without the finish
        // below, the system would hold it until it timed out.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                preferencesRepository.saveIsSceneFeatureNotificationActive(false)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
