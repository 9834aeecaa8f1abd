/*
 * Starts the program once and records it. It notes the Application class and the jobs already
 * scheduled, starts the requested service, then builds the launcher activity found in the manifest
 * and prints its view tree. If the launcher starts another activity, that activity is built from
 * the started intent and printed too. The servers stop and the file is written in a finally block,
 * so a record of the steps reached survives a failure.
 */
package com.draratro.dtv.seeds.iot.start

import android.app.Activity
import android.app.Service
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draratro.dtv.seeds.iot.AppHost
import com.draratro.dtv.seeds.iot.hec.LocalForegroundService
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn
import standin.distribution.DistributionServer

/**
 * The start command of the README (`mvn -B -q test -Dtest=StartProgram`), not a test: Robolectric starts the
 * Application from the manifest, the service it starts, then the launcher activity the manifest names, with the cloud and the distribution
 * server of stubs/ on this machine, and this writes what the screen holds to target/start-screen.txt (the Application
 * discards stdout).
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    /**
     * This println shadows Kotlin's own, so every line goes into out rather than to stdout.
     */
    private val out = StringBuilder()

    private fun println(line: String) {
        out.append(line).append('\n')
    }

    @Test
    fun start() {
        val cloud = CloudStandIn()
        val distribution = DistributionServer(File("stubs/standin/distribution/content"), File("target/published"))
        cloud.start()
        distribution.start()
        try {
            run()
        } finally {
            distribution.stop()
            cloud.stop()
            File("target/start-screen.txt").writeText(out.toString())
        }
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // Sorting the ids keeps the record independent of the order in which the scheduler lists
        // them.
        println("Jobs scheduled: " + app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.id }.sorted())
        val service = AppHost.startRequestedService<Service>(app).get()
        // The port is read only when the service is a LocalForegroundService whose gRPC server is
        // set; otherwise the Service line ends after the class name.
        val port = (service as? LocalForegroundService)?.mGrpcServer?.server?.port
        println("Service: ${service.javaClass.name}" + (port?.let { ", gRPC server listening on port $it" } ?: ""))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
        // This is the first activity that answers MAIN with the leanback launcher category in this
        // package; first() throws if there is none.
        val name = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get()
        settle()
        printScreen(activity)
        // The run ends after the first screen when the launcher started no activity or the intent
        // names no component.
        val next = shadowOf(app).nextStartedActivity ?: return
        val nextName = next.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        activity = Robolectric.buildActivity(Class.forName(nextName) as Class<Activity>, next).setup().get()
        settle()
        printScreen(activity)
    }

    /**
     * Thirty rounds of 100 ms and a looper idle, about three seconds, which is longer than
     * ScreenRig's settle.
     */
    private fun settle() = repeat(30) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printScreen(activity: Activity) {
        println("Screen: ${activity.javaClass.name}" + if (activity.isFinishing) " (finishing)" else "")
        printView(activity.window.decorView, "  ")
    }

    private fun printView(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Only ids above zero are looked up; an id whose entry name cannot be resolved prints
        // without a name.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        // A view is printed only if it has an id or text, but its children are walked and indented
        // two more spaces either way.
        if (id.isNotEmpty() || text.isNotEmpty()) println(indent + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
