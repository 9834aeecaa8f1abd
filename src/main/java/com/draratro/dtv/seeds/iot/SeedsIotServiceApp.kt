/*
 * Application entry point that sets up logging, background job scheduling and the long-running
 * local service when the process starts. WorkManager gets its workers from the injected factory
 * through getWorkManagerConfiguration. onCreate runs its steps in a fixed order: plant the log
 * tree, silence standard output and error, schedule jobs, initialize capability notifications,
 * then start the foreground service.
 */
package com.draratro.dtv.seeds.iot

import android.app.job.JobScheduler
import androidx.work.Configuration
import app.di.BaseSeedsApplication
import applog.AppLogTree
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityNotificationManager
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceJobService
import com.draratro.dtv.seeds.iot.tvcontrol.alrania.AlraNiaJobService
import com.draratro.dtv.seeds.iot.hec.LocalForegroundService
import android.content.Intent
import logging.Logger as Logger2
import androidx.work.WorkerFactory
import java.io.PrintStream
import javax.inject.Inject

class SeedsIotServiceApp : BaseSeedsApplication(), Configuration.Provider {
    @Inject lateinit var workerFactory: WorkerFactory
    @Inject lateinit var capabilityNotificationManager: CapabilityNotificationManager

    /**
     * WorkManager builds workers with the injected factory and keeps the JobScheduler ids it
     * assigns within 10000 to 11000, apart from ids such as 1 that this app schedules directly.
     */
    override fun getWorkManagerConfiguration(): Configuration =
            Configuration.Builder()
                    .setWorkerFactory(workerFactory)
                    .setJobSchedulerJobIdRange(10000, 11000)
                    .build()

    override fun onCreate() {
        super.onCreate()
        Logger2.plant(AppLogTree())
        // Both standard streams are redirected to a stream that drops every byte, so anything
        // printed with print or printStackTrace is discarded and only the planted log tree records
        // output.
        val dos = PrintStream(DiscardOutputStream())
        System.setOut(dos)
        System.setErr(dos)
        Logger2.verbose("onCreate")
        Logger2.info("Seeds IoT Service App launched")

        // The lock, together with the pending-job check for id 1, keeps the update job from being
        // scheduled a second time while it is already pending.
        synchronized(UpdateDeviceJobService.LOCK) {
        if (applicationContext.getSystemService(JobScheduler::class.java).getPendingJob(1) == null) {
            UpdateDeviceJobService.UpdateJobScheduler.scheduleJob(applicationContext)
          }
        }

        AlraNiaJobService.ScheduleHelper.schedule(applicationContext)
        capabilityNotificationManager.initialize()
        // The local control service runs the gRPC server that phones reach and the HDMI-CEC listener.
        startForegroundService(Intent(this, LocalForegroundService::class.java))
    }
}
