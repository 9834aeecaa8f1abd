/*
 * Handles the broadcast from the Alexa FAQ notification's button. It first injects its fields
 * through the Hilt component and ignores any action other than
 * NotifyAlexaFaq.ACTION_OPEN_ALEXA_FAQ. It then opens SettingsActivity, cancels the notification
 * under the id NotifyAlexaFaq posts it with, and saves the read flag that NotifyAlexaFaq checks
 * before posting again.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import domain.PreferencesRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Receives the "Open app" action of the Alexa FAQ notification: opens the settings, where the FAQ
 * code is shown, dismisses the notification and records it as read.
 */
class AlexaFaqNotificationReceiver : BroadcastReceiver() {

    interface Injector {
        fun injectAlexaFaqNotificationReceiver(alexaFaqNotificationReceiver: AlexaFaqNotificationReceiver)
    }

    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as Injector)
            .injectAlexaFaqNotificationReceiver(this)
        // Injection has to happen above, because scope and preferencesRepository are lateinit and
        // are read further down.
        Logger.debug("Received action: %s", intent.action)
        if (intent.action != NotifyAlexaFaq.ACTION_OPEN_ALEXA_FAQ) {
            return
        }
        context.startActivity(Intent(context, SettingsActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from a receiver's Context, not
            // from an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
        context.getSystemService(NotificationManager::class.java)?.cancel(NotifyAlexaFaq.NOTIFICATION_ID_ALEXA_FAQ)
        // The save runs in the injected scope, not under goAsync, so onReceive returns before the
        // write completes.
        scope.launch {
            preferencesRepository.saveIsAlexaFaqNotificationRead(true)
        }
    }
}
