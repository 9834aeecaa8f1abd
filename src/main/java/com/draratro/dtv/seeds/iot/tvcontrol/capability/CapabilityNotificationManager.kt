/*
 * Turns capability changes into notifications and background jobs. initialize subscribes to the TV
 * name and SSH info flows and, on each emission, calls notify for a list of capability names
 * chosen once at start. notify emits the name on a shared flow and queues a network-bound
 * StateNotifyWorker job for names that worker knows. Then, under a lock on SendStateWorker's
 * companion, it adds the name to SendStateWorker.pendingStates and either updates the
 * still-waiting send_state_work request or replaces it with a new one carrying the whole pending
 * list.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfoStore
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.SendStateWorker
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyWorker
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import app.tvcontrol.result.CapabilityAvailable
import app.tvcontrol.result.CapabilityUnavailable
import app.rename.TvNameStore

class CapabilityNotificationManager(
    private val context: Context,
    private val scope: CoroutineScope,
    private val capabilitiesHolder: CapabilitiesHolder,
    private val tvNameRepository: TvNameStore,
    private val audioSystemRepository: SshInfoStore,
) {
    /**
     * Has no replay or buffer, so emit waits for every current collector, and a name emitted while
     * nobody collects is lost.
     */
    private val _capabilityNotificationFlow = MutableSharedFlow<CapabilityName>()
    val capabilityNotificationFlow = _capabilityNotificationFlow

    fun initialize() {
        // Notify capabilities using TV name
        scope.launch {
            // Only the first snapshot of availableMap is read, so capabilities whose status
            // changes later never join this list.
            val capabilities = capabilitiesHolder.availableMap.first().values
                .filter { it.sendCommand() is CapabilityAvailable }
            val deps = capabilities.map { it.name }

            // Every emission, including any value the flow delivers on subscription, re-notifies
            // all listed names, and this coroutine stays suspended in collect while the flow keeps
            // emitting.
            tvNameRepository.nameFlow().collect {
                deps.forEach {
                    notify(it)
                }
            }
        }

        // Notify capabilities using the audio system
        scope.launch {
            // Same one-time snapshot, but keeping the capabilities whose sendCommand() returns
            // CapabilityUnavailable.
            val capabilities = capabilitiesHolder.availableMap.first().values
                .filter { it.sendCommand() is CapabilityUnavailable }
            val deps = capabilities.map { it.name }

            audioSystemRepository.sshInfoFlow.collect {
                deps.forEach {
                    notify(it)
                }
            }
        }
    }

    /**
     * Returns at once; emitting, enqueuing and the blocking WorkManager queries all run in a
     * coroutine launched on scope.
     */
    fun notify(capabilityName: CapabilityName) {
        Logger.d("notify $capabilityName")

        scope.launch {
            _capabilityNotificationFlow.emit(capabilityName)

            // Names with no factory entry get no state-notify job but still go through the
            // send-state path below.
            if (!StateNotifyWorker.CAPABILITY_NAME_TO_STATE_NOTIFY_EVENT_FACTORY_MAP.containsKey(capabilityName)) {
                Logger.d("Unsupported capability. Cancel enqueue. capabilityName=$capabilityName")
            } else {
                val stateNotifyData = Data.Builder()
                    .putString("capability_name_str", capabilityName.name)
                    .build()
                val stateNotifyWorkRequest =
                    OneTimeWorkRequestBuilder<StateNotifyWorker>()
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build(),
                        )
                        .setInputData(stateNotifyData)
                        .build()
                val stateNotifyWorkManager = WorkManager.getInstance(context)
                // APPEND chains this job after any unfinished one under the same name, so
                // notifications run one after another instead of replacing each other.
                stateNotifyWorkManager.enqueueUniqueWork(
                    "state_notify_work",
                    ExistingWorkPolicy.APPEND,
                    stateNotifyWorkRequest,
                )
            }

            // The lock makes the status read, the change to pendingStates and the enqueue one step
            // across concurrent notify calls; each .get() blocks the thread while the lock is
            // held.
            synchronized(SendStateWorker.Companion) {
                Logger.d("enqueue is called. capabilityName: %s", capabilityName)
                val workManager = WorkManager.getInstance(context)

                // listenable future and call get()
                val workInfo =
                    workManager.getWorkInfosForUniqueWork("send_state_work").get()

                // A finished work has already sent its pending states
                if (workInfo.size != 0 && workInfo[0].state == WorkInfo.State.SUCCEEDED) {
                    // Once the last send job has succeeded, the list starts over; otherwise names
                    // build up until a run succeeds.
                    SendStateWorker.pendingStates.clear()
                }

                // build pending work list
                SendStateWorker.pendingStates.add(capabilityName)
                // Example: notify(A) then notify(B) before the job runs gives [A, B]; the job
                // receives the whole list, not just this name.
                val pendingList = SendStateWorker.pendingStates.map { it.name }.toTypedArray()

                // build OneTimeWorkRequest
                val workRequestBuilder: OneTimeWorkRequest.Builder =
                    OneTimeWorkRequestBuilder<SendStateWorker>()
                        .addTag("send_state_work")

                workRequestBuilder.setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )

                // set input data
                val sendStateData = Data.Builder()
                    .putStringArray("capability_name_str_array", pendingList)
                    .build()
                workRequestBuilder.setInputData(sendStateData)

                val workInfos =
                    workManager.getWorkInfosForUniqueWork("send_state_work").get()

                // When there is a work which is in enqueued state, update the work.
                if (workInfos.isNotEmpty() && workInfos[0].state == WorkInfo.State.ENQUEUED && workInfos[0].runAttemptCount == 0) {
                    // Reusing the waiting job's id lets updateWork change its input in place
                    // rather than adding a second job.
                    val uuid = workInfos[0].id
                    workRequestBuilder.setId(uuid)
                    // If a pending state capability name list has the state, the work should be executed immediately.
                    if (SendStateWorker.containsStateCapability(pendingList)) {
                        // No initial delay is set, so the job may start as soon as the network
                        // constraint is met.
                        Logger.d("The work will be executed immediately.")
                    } else {
                        if (SendStateWorker.randomDelay == null) {
                            Logger.d("randomDelay has been reset.")
                        }
                        val delay = SendStateWorker.randomDelay ?: SendStateWorker.generateRandomDelay()
                        workRequestBuilder.setInitialDelay(Duration.ofMillis(delay))
                    }

                    // update enqueued work
                    val updateWork = workManager.updateWork(workRequestBuilder.build()).get()
                    if (updateWork == WorkManager.UpdateResult.APPLIED_IMMEDIATELY) {
                        Logger.d("Work updated.")
                        // Returning here also releases the lock and skips the new enqueue below.
                        return@launch
                    }
                    Logger.d("Work update failed.")
                    // The replacement request below gets its own id.
                    workRequestBuilder.setId(UUID.randomUUID())
                }
                // Reached when no unstarted job is waiting or the update was not applied at once;
                // a fresh random delay replaces any set above.
                Logger.d("enqueue a new work.")

                // If a pending state capability name list has the state, the work should be executed immediately.
                if (SendStateWorker.containsStateCapability(pendingList)) {
                    Logger.d("The work will be executed immediately.")
                } else {
                    val delay = SendStateWorker.generateRandomDelay()
                    workRequestBuilder.setInitialDelay(Duration.ofMillis(delay))
                    Logger.d("The work will be executed in %s ms.", delay)
                }

                // REPLACE cancels whatever job holds send_state_work and schedules this one with
                // the full pending list.
                workManager.enqueueUniqueWork(
                    "send_state_work",
                    ExistingWorkPolicy.REPLACE,
                    workRequestBuilder.build(),
                )
            }
        }
    }
}
