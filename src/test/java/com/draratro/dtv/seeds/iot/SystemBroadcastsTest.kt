/*
 * Sends system broadcasts to the app's own package and checks which work each one enqueues, using
 * WorkManager's unique-work and tag queries. Every query is read synchronously with get() after
 * the broadcast helper has idled the main looper. Robolectric delivers broadcasts on that looper,
 * so the enqueue has happened by the time the query runs. A last test builds WorkerParameters by
 * hand and asks the app's worker factory for each worker class by its fully qualified name.
 */
package com.draratro.dtv.seeds.iot

import android.content.Intent
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.Executors

/** The system broadcasts reach the manifest's receivers, which enqueue their work; the app's factory makes the workers. */
@RunWith(RobolectricTestRunner::class)
class SystemBroadcastsTest {
    private val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    private val workManager get() = WorkManager.getInstance(app)

    private fun broadcast(action: String) {
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
    }

    private fun unique(name: String) = workManager.getWorkInfosForUniqueWork(name).get()

    @Test
    fun bootCompletedEnqueuesTheDeviceUpdate() {
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        val infos = unique("update_device_work")
        // Boot completion puts two requests under one unique name. WorkManager tags each request
        // with its worker class name, so the tag ending in UpdateDeviceWorker picks out the one
        // that must be ENQUEUED.
        assertEquals(2, infos.size)
        assertEquals(WorkInfo.State.ENQUEUED, infos.first { it.tags.any { t -> t.endsWith("UpdateDeviceWorker") } }.state)
    }

    @Test
    fun packageReplacedEnqueuesTheUpdateChainAndThePolicyDownload() {
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)
        // A package replacement gives the same two-request update work as boot, plus one request
        // tagged for the policy download.
        assertEquals(2, unique("update_device_work").size)
        assertEquals(1, workManager.getWorkInfosByTag("privacy_policy_download_work_tag").get().size)
    }

    @Test
    fun localeChangedEnqueuesTheUpdateAndThePolicyNotification() {
        broadcast(Intent.ACTION_LOCALE_CHANGED)
        // A locale change puts only one request under the update name, unlike the two from boot
        // and package replacement.
        assertEquals(1, unique("update_device_work").size)
        assertEquals(1, unique("privacy_policy_updated_notification_work").size)
    }

    @Test
    fun theAppsFactoryCreatesEachOfTheNineWorkers() {
        val executor = Executors.newSingleThreadExecutor()
        // The parameters are only needed to construct workers. The progress and foreground
        // updaters throw, because createWorker only builds a worker and never runs it.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), app.workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        val names = listOf(
            "service.FcmReceiverWorker", "tvcontrol.deviceregistration.FcmTokenWorker",
            "smartspeaker.feature.pp.PrivacyPolicyDownloadWorker",
            "smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationWorker",
            "smartspeaker.feature.scene.RegisterSceneWorker", "tvcontrol.statereport.SendStateWorker",
            "tvcontrol.statereport.StateMigrateWorker", "tvcontrol.statereport.StateNotifyWorker",
            "tvcontrol.deviceregistration.UpdateDeviceWorker"
        ).map { "com.draratro.dtv.seeds.iot.$it" }
        for (name in names) {
            // The safe calls turn a null from the factory into a null name, so both a missing
            // worker and one of a different class fail the comparison.
            assertEquals(name, app.workerFactory.createWorker(app, name, params)?.javaClass?.name)
        }
    }
}
