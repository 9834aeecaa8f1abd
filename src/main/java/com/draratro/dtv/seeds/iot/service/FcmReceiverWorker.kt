/*
 * Runs one pushed message through two processors in the background: the message's key-value pairs
 * from the work input go first to the command-and-event processor, then to the session-keys
 * processor, and success is returned once both return.
 */
package com.draratro.dtv.seeds.iot.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.draratro.dtv.seeds.iot.hec.grpc.secure.SessionKeysProcessor
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.CommandAndEventProcessor
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
@SuppressLint("RestrictedApi")
class FcmReceiverWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val commandAndEventProcessor: CommandAndEventProcessor,
    private val sessionKeysProcessor: SessionKeysProcessor,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        @Suppress("UNCHECKED_CAST")
        val fcmMessage = inputData.keyValueMap as Map<String, String>
        commandAndEventProcessor.processMessage(fcmMessage)
        sessionKeysProcessor.processFcmMessage(fcmMessage)
        return Result.Success()
    }
}
