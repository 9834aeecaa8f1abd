/*
 * Reports TV state whenever the device-mode content URI changes. The job first registers itself
 * again through ScheduleHelper. It then reads the device mode in a coroutine, and only in the
 * default mode does it read each listed capability's state. Readings that succeed are collected
 * and passed to sendState. sendState either defers to StateMigrateWorker or reports the states
 * directly once checkSendState allows it.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.alrania

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.work.ListenableWorker
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.CheckSendState
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateMigrateWorker
import common.DataResult
import javax.inject.Inject
import app.alrania.DeviceModeProvider
import app.alrania.DeviceModeSource
import app.alrania.AlraNiaJobServiceBase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger as Logger2
import app.tvcontrol.result.Result2
import app.statereport.CapabilityState
import app.statereport.StateReporter

class AlraNiaJobService : AlraNiaJobServiceBase() {
    @Inject lateinit var deviceModeRepository: DeviceModeSource
    @Inject lateinit var iotSeedStatesRepository: StateReporter
    @Inject lateinit var capabilitiesHolder: CapabilitiesHolder
    @Inject lateinit var checkSendState: CheckSendState
    private val capabilities = listOf(CapabilityName.POWER, CapabilityName.PLAYBACK)

    /**
     * If the reporter is ready, this only schedules StateMigrateWorker and does not send the given
     * states. Otherwise the states are sent only when checkSendState returns ALLOWED.
     */
    private suspend fun sendState(states: ArrayList<CapabilityState>) {
        if (iotSeedStatesRepository.isReady()) {
            StateMigrateWorker.schedule(applicationContext)
            return
        } else {
            val checkSendStateResult = checkSendState()
            if (checkSendStateResult != CheckSendState.CheckSendStateResult.ALLOWED) {
                Logger2.info("checkSendState is failed.")
                return
            }
        }

        when (val result = iotSeedStatesRepository.reportStates(states)) {
            is DataResult.Success -> {
                Logger2.debug("Send states successfully. ${result.data}")
                ListenableWorker.Result.success()
            }
            is DataResult.Failure -> {
                Logger2.warn("Send states failed.")
                Logger2.error(result.throwable)
                ListenableWorker.Result.failure()
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger2.debug("onStartJob")
        // Content-URI triggered jobs fire once, so the job is scheduled again here.
        ScheduleHelper.schedule(this)
        GlobalScope.launch {
            // Any mode other than MODE_DEFAULT ends the coroutine without fetching or sending
            // anything.
            if (deviceModeRepository.queryDeviceMode() != DeviceMode.MODE_DEFAULT) {
                return@launch
            }

            val states = ArrayList<CapabilityState>()

            for (capabilityName in capabilities) {
                // The safe call makes result null when getCapability has nothing for the name, so
                // that capability is skipped.
                val result = capabilitiesHolder.getCapability(capabilityName)?.fetchState()
                if (result == null) {
                    Logger2.warn("capability is not found. capabilityName=$capabilityName")
                    continue
                }

                // An error drops only that capability. For example, if PLAYBACK fails, only the
                // POWER state is sent.
                when (result) {
                    is Result2.ValueHolder -> {
                        states.add(CapabilityState(capabilityName, result.valueHolder.value))
                    }
                    is Result2.ErrorHolder -> {
                        Logger2.warn("getState is failed. capabilityName=$capabilityName")
                    }
                }
            }
            // If no capability could be read, sendState is not called.
            if (states.isNotEmpty()) {
                sendState(states)
            }
        }

        // Returning false tells JobScheduler the job is already finished, while the launched
        // coroutine keeps running on its own.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger2.debug("onStopJob")
        // Returning false asks for no retry, because the next run comes from the content-URI
        // trigger set up in onStartJob.
        return false
    }

    object ScheduleHelper {
        /**
         * The fixed job ID means each call replaces the pending job with that ID instead of adding
         * another. FLAG_NOTIFY_FOR_DESCENDANTS makes changes under child URIs of CONTENT_URI
         * trigger the job as well.
         */
        fun schedule(context: Context) {
            context
                .getSystemService(JobScheduler::class.java)
                .schedule(
                    JobInfo.Builder(
                            2,
                            ComponentName(context, AlraNiaJobService::class.java.name),
                        )
                        .addTriggerContentUri(
                            JobInfo.TriggerContentUri(
                                DeviceModeProvider.CONTENT_URI,
                                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS,
                            )
                        )
                        .build()
                )
            Logger2.info("Scheduled AlraNiaJobService job.")
        }
    }
}
