/*
 * When this app's own package is replaced, chains a device update before a scene registration as
 * network-bound unique work and schedules a privacy policy download. It then posts the
 * scene-feature and Alexa FAQ notifications in a coroutine. The work chain runs only when the
 * application context is an Application, while the download and notifications run whenever the
 * action matches.
 */
package com.draratro.dtv.seeds.iot.receiver.packagereplaced

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifyAlexaFaq
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifySceneFeatureUseCase
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyDownloadWorker
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceWorker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.receiver.PackageReplacedReceiverBase
import timber.log.Timber

class PackageReplacedReceiver : PackageReplacedReceiverBase() {

    companion object {
        private const val ACTION_PACKAGE_REPLACED = "android.intent.action.MY_PACKAGE_REPLACED"
    }

    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var notifySceneFeatureUseCase: NotifySceneFeatureUseCase

    @Inject
    lateinit var notifyAlexaFaq: NotifyAlexaFaq

    /**
     * The context is non-null, but a null intent is still accepted.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        Timber.v("onReceive")

        // A null intent yields a null action, which equals() treats as unequal, so all steps are
        // skipped.
        if (intent?.action.equals(ACTION_PACKAGE_REPLACED, ignoreCase = false)) {
            Timber.i("Received $ACTION_PACKAGE_REPLACED")

            (context.applicationContext as? Application)?.let {
                // Update device
                val constraintsForWork = Constraints(
                    requiredNetworkType = NetworkType.CONNECTED
                )
                val workRequests = listOf(
                    OneTimeWorkRequestBuilder<UpdateDeviceWorker>().setConstraints(constraintsForWork).build(),
                    OneTimeWorkRequestBuilder<RegisterSceneWorker>().setConstraints(constraintsForWork).build()
                )
                // REPLACE cancels any pending "update_device_work" chain, including one enqueued
                // by the boot or locale receivers. RegisterSceneWorker runs only after
                // UpdateDeviceWorker succeeds.
                WorkManager.getInstance(context)
                    .beginUniqueWork("update_device_work", ExistingWorkPolicy.REPLACE, workRequests[0])
                    .then(workRequests[1])
                    .enqueue()
            }

            // Schedule privacy policy download work
            PrivacyPolicyDownloadWorker.Scheduler.schedule(context)

            // Show AlexaFaqNotification
            scope.launch {
                // Both notifications run without the remote-config region check the boot receiver
                // uses. The argument false matches the boot path, and the scene notice goes first.
                notifySceneFeatureUseCase(false)
                notifyAlexaFaq()
            }
        }
    }
}
