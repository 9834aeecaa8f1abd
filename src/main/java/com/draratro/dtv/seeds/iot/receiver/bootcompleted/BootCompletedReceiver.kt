/*
 * On a boot-completed broadcast, chains a device update and a scene registration as network-bound
 * background work and schedules a privacy policy download. It then fetches the plugin map from
 * remote config in a coroutine. Only when that map holds a non-null ALEXA entry does it post the
 * scene-feature and Alexa FAQ notifications. The same unique work name is used by the locale and
 * package-replaced receivers, so these receivers replace each other's pending update chains.
 */
package com.draratro.dtv.seeds.iot.receiver.bootcompleted

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import boot.receiver.BootCompletedBaseReceiver
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifyAlexaFaq
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifySceneFeatureUseCase
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyDownloadWorker
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceWorker
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import common.DataResult
import common.FeatureFlagProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigRepository
import timber.log.Timber

class BootCompletedReceiver : BootCompletedBaseReceiver() {

    companion object {
        /**
         * Compared case-sensitively against the incoming action.
         */
        private const val ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED"
    }

    /**
     * The remote-config check is launched here, so onReceive returns before it finishes.
     */
    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var notifySceneFeatureUseCase: NotifySceneFeatureUseCase

    @Inject
    lateinit var notifyAlexaFaq: NotifyAlexaFaq

    @Inject
    lateinit var firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository

    @Inject
    lateinit var featureFlagProvider: FeatureFlagProvider

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Timber.v("onReceive")

        // A null intent gives a null action, and String?.equals returns false for null against a
        // non-null string, so nothing below runs.
        if (intent?.action.equals(ACTION_BOOT_COMPLETED, ignoreCase = false)) {
            Timber.i("Received $ACTION_BOOT_COMPLETED")

            // A null context skips only the work scheduling; the remote-config coroutine below is
            // launched regardless.
            if (context != null) {

                (context.applicationContext as? Application)?.let {
                    // Update device
                    val constraintsForWork = Constraints(
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                    // Both requests share the connected-network constraint, so neither starts
                    // while offline.
                    val workRequests = listOf(
                        OneTimeWorkRequestBuilder<UpdateDeviceWorker>().setConstraints(constraintsForWork).build(),
                        OneTimeWorkRequestBuilder<RegisterSceneWorker>().setConstraints(constraintsForWork).build()
                    )
                    // REPLACE cancels any pending chain named "update_device_work" before
                    // enqueuing this one. RegisterSceneWorker starts only after UpdateDeviceWorker
                    // finishes successfully.
                    WorkManager.getInstance(context)
                        .beginUniqueWork("update_device_work", ExistingWorkPolicy.REPLACE, workRequests[0])
                        .then(workRequests[1])
                        .enqueue()
                }

                // Schedule privacy policy download worker
                PrivacyPolicyDownloadWorker.Scheduler.schedule(context)
            }

            // Show AlexaFaqNotification only in supported regions
            scope.launch {
                when (val result = firebaseRemoteConfigRepository.getPlugins()) {
                    is DataResult.Success -> {
                        // The null check is needed because a key mapped to null must count as
                        // unsupported. For example, a map of {ALEXA=null} passes containsKey but
                        // lands in the else branch.
                        if (result.data.containsKey(PluginType.ALEXA) && result.data[PluginType.ALEXA] != null) {
                            Timber.i("Supported region. The app banner will be visible")
                            // The two notifications run in sequence inside the coroutine, scene
                            // notice first.
                            notifySceneFeatureUseCase(false)
                            notifyAlexaFaq()
                        } else {
                            Timber.i("Unsupported region. The app banner will be invisible")
                        }
                    }

                    is DataResult.Failure -> {
                        // On failure, nothing is shown; the region check is not retried here.
                        Timber.w("FirebaseRemoteConfig.getPlugins() cannot get.")
                    }
                }
            }

            // Fails when featureFlagProvider has not been injected
            featureFlagProvider
        }
    }
}
