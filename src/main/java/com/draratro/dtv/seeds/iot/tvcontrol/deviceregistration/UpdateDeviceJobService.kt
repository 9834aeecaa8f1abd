/*
 * Reacts to changes of the device name global setting. The system starts this job when that
 * setting's URI is notified, and the job hands the actual work to a one-time WorkManager request
 * that needs a connected network. The job then re-registers itself for the next change, and
 * onStopJob cancels the unique work by the same name.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import deviceregistration.UpdateDeviceJobServiceBase
import logging.Logger

internal class UpdateDeviceJobService : UpdateDeviceJobServiceBase() {

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.debug("onStartJob")
        val name = "update_device_work"
        val request = OneTimeWorkRequestBuilder<UpdateDeviceWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        val workManager = WorkManager.getInstance(this)
        // REPLACE cancels any earlier request still queued or running under this name, so several
        // quick name changes lead to a single fresh run.
        workManager.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request)
        // Content-URI triggers fire only once per scheduled job, so the job must be scheduled
        // again on every run to keep watching the setting.
        UpdateJobScheduler.scheduleJob(this)
        // Returning false tells the system nothing more runs on this job, because the work now
        // belongs to WorkManager.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.info("onStopJob")
        val name = "update_device_work"
        val workManager = WorkManager.getInstance(this)
        workManager.cancelUniqueWork(name)
        // Returning false asks the system not to retry this job; it will start again on the next
        // setting change.
        return false
    }

    companion object UpdateJobScheduler {

        /**
         * Makes concurrent scheduleJob calls run one at a time.
         */
        val LOCK = Any()

        fun scheduleJob(context: Context) {
            synchronized(LOCK) {
                val jobScheduler: JobScheduler? = context.getSystemService(JobScheduler::class.java)
                if (jobScheduler != null) {
                    // The job id is fixed, so each schedule call replaces the pending job instead
                    // of adding another one. With FLAG_NOTIFY_FOR_DESCENDANTS, changes under the
                    // device name URI also trigger the job.
                    val builder = JobInfo.Builder(
                        1,
                        ComponentName(
                            "com.draratro.dtv.seeds.iot",
                            UpdateDeviceJobService::class.java.name
                        )
                    ).addTriggerContentUri(
                        JobInfo.TriggerContentUri(
                            Settings.Global.getUriFor(Settings.Global.DEVICE_NAME),
                            JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS
                        )
                    )

                    val mJobInfo = builder.build()
                    jobScheduler.schedule(mJobInfo)
                }
                Logger.info("Scheduled UpdateDeviceJobService job.")
            }
        }
    }
}
