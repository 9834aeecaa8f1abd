/*
 * On a locale-changed broadcast, re-runs the device update as network-bound unique work. It
 * launches the Alexa FAQ notification in a coroutine and enqueues a privacy-policy-updated
 * notification worker. Both work items use REPLACE, so repeated locale changes keep only the
 * latest pending request for each name.
 */
package com.draratro.dtv.seeds.iot.receiver.localechanged

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifyAlexaFaq
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationWorker
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceWorker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.locale.receiver.LocaleReceiverBase
import timber.log.Timber

class LocaleChangedReceiver : LocaleReceiverBase() {

    companion object {
        private const val ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED"
    }

    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var notifyAlexaFaq: NotifyAlexaFaq

    /**
     * Both parameters are non-null here, unlike the boot receiver's nullable signature.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // Other actions delivered to this receiver are ignored after super.onReceive runs.
        if (intent.action == ACTION_LOCALE_CHANGED) {
            Timber.i("Received $ACTION_LOCALE_CHANGED")

            // Update device
            val constraintsForWork = Constraints(
                requiredNetworkType = NetworkType.CONNECTED
            )
            val updateDeviceWorkerRequest =
                OneTimeWorkRequestBuilder<UpdateDeviceWorker>().setConstraints(constraintsForWork).build()
            // Shares the name "update_device_work" with the boot and package-replaced receivers,
            // so REPLACE cancels their pending chain, including its RegisterSceneWorker step.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("update_device_work", ExistingWorkPolicy.REPLACE, updateDeviceWorkerRequest)

            // Notify Alexa FAQ
            scope.launch {
                // Unlike on boot, no remote-config region check gates this notification.
                notifyAlexaFaq()
            }

            // Schedule privacy policy updated notification
            WorkManager.getInstance(context).enqueueUniqueWork(
                "privacy_policy_updated_notification_work",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<PrivacyPolicyUpdatedNotificationWorker>().setConstraints(constraintsForWork).build()
            )
        }
    }
}
