/*
 * Moves push-service callbacks out of the callback and into WorkManager jobs that wait for a
 * connected network. Each received message becomes its own FcmReceiverWorker job carrying the
 * message data, while each new token schedules a single named FcmTokenWorker job.
 */
package com.draratro.dtv.seeds.iot.service

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import logging.Logger
import app.service.BaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.FcmTokenWorker

class MessageReceiveService : BaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        Logger.info("onMessageReceived from: ${message.from}")

        val data = Data.Builder().putAll(message.data).build()
        val workManager = WorkManager.getInstance(this)
        val fcmWorkerRequest = OneTimeWorkRequestBuilder<FcmReceiverWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(data)
            .build()

        workManager.enqueue(fcmWorkerRequest)
    }

    override fun onNewToken(token: String) {
        Logger.debug("onNewToken: $token")
        val request = OneTimeWorkRequestBuilder<FcmTokenWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        val workManager = WorkManager.getInstance(this)
        // REPLACE under a fixed name cancels a still-pending updater when another token arrives,
        // so only the newest request stays queued; the token itself is not passed in.
        workManager.enqueueUniqueWork("fcm-service-token-updater", ExistingWorkPolicy.REPLACE, request)
    }
}
