package com.draratro.dtv.seeds.iot.tvcontrol.cloud

import android.app.Activity
import android.app.job.JobScheduler
import android.app.job.JobService
import android.provider.Settings
import app.account.AccountAdder
import app.cloud.CloudApi
import app.cloud.CloudStatus
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvActivity
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel
import deviceregistration.RegisterResult
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel.RegistrationState
import common.DataResult
import androidx.work.ListenableWorker
import com.draratro.dtv.seeds.iot.TvDeviceControl
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvViewModel
import standin.cloud.CloudStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.Shadows.shadowOf

/** Each cloud job run from its entry point against the cloud stand-in; the stand-in's records show the result. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CloudJobsTest {
    private val rig = CloudRig()

    @After
    fun stop() = rig.stop()

    /** The app asks the Seeds authenticator for an account; the user signs in there. */
    private fun signIn(email: String, name: String): AccountAdder.AddAccountResult {
        // AccountAdder.addAccount takes an Activity, so a started plain Activity stands in for a
        // screen.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The request reaches AccountManager on this (main) thread before the user signs in, as from a screen: the
        // authenticator's answer then finds it pending.
        val adding = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            AccountAdder(rig.app).addAccount(activity, null, null)
        }
        // The account and its token reach AccountManager only now, after the add request is
        // pending.
        rig.signInAtAuthenticator(email, name)
        // rig.await keeps the main looper turning while it waits; AccountManager delivers its
        // answer there, so blocking on the main thread without it would never finish.
        return rig.await { adding.await() }
    }

    /**
     * The first result the view model emits is returned, and callers cast it to Completed, so any
     * other registration state fails the test with a cast error.
     */
    private fun register(result: AccountAdder.AddAccountResult, forceRegister: Boolean = false): RegistrationState {
        val viewModel = rig.viewModel(SignInViewModel::class.java)
        viewModel.startAddNewAccountAndRegisterDevice(result, false, forceRegister)
        return rig.await { viewModel.results.first() }
    }

    @Test
    fun cloudStatusIsReadFromTheStatusHost() {
        val status = rig.await { (rig.component.getSeedsApiProvider.get() as CloudApi).getStatus() }
        assertEquals("operational", ((status as DataResult.Success<CloudStatus>).data).iot.summary)
    }

    @Test
    fun signingInRegistersTheTvWithItsCapabilities() {
        rig.tvName = "Bedroom TV"
        // The name set in the device name setting before registering is the one the cloud device
        // must carry.
        val state = register(signIn("ann@example.com", "Ann")) as RegistrationState.Completed

        // single() also checks that exactly one account and one device were created.
        val user = rig.cloud.accounts().single()
        val device = rig.cloud.devicesOf(user.id).single()
        assertEquals(RegistrationState.Completed(device.id, "ann@example.com", user.id), state)
        assertEquals("Bedroom TV", device.name)
        assertTrue(capabilities(device).containsAll(listOf("power", "mute", "volume")))
        assertEquals(fcmToken(), credential(device, "fcm_token"))
        // The app's stored account must now hold the device id the cloud assigned.
        assertEquals(device.id, rig.await { rig.component.accountRepository.get().observeAccounts().first() }.single().deviceId)
        // The register screen hands the result back to its caller.
        val activity = Robolectric.buildActivity(RegisterTvActivity::class.java).create().get()
        activity.handleResult(RegisterResult.SuccessResult(state.name, state.deviceId, state.userId))
        // The extras the activity set on its result intent are read back by key.
        val extras = shadowOf(activity).resultIntent.extras!!
        assertEquals(listOf(user.id, "ann@example.com", device.id),
            listOf("EXTRA_USER_ID", "EXTRA_ACCOUNT_NAME", "EXTRA_DEVICE_ID").map { extras.getString(it) })
    }

    /** A TV registered before, with no capabilities or attributes and another name, that the app keeps. */
    private fun registeredTv(): String {
        // The TV is registered directly over HTTP, so its cloud record has empty capabilities and
        // attributes and the old name until the app updates it.
        val deviceId = rig.tvRegisters("ann@example.com", "Living Room TV")
        rig.keepAccount("ann@example.com", deviceId)
        return deviceId
    }

    @Test
    fun theDeviceUpdateBringsTheCloudRecordUpToDate() {
        val deviceId = registeredTv()
        rig.tvName = "Bedroom TV"

        assertEquals(ListenableWorker.Result.success(), rig.runWorker("$PACKAGE.deviceregistration.UpdateDeviceWorker"))
        val device = rig.cloud.device(deviceId)!!
        assertEquals("Bedroom TV", device.name)
        assertTrue(capabilities(device).containsAll(listOf("power", "mute", "volume")))
        assertTrue((device.json["attributes"] as Map<*, *>).isNotEmpty())
        // drop(1) leaves out the first recorded request and account reads are filtered out, so
        // only the update's device calls remain, checked in this exact order.
        assertEquals(listOf("GET /devices", "PUT /devices/$deviceId/capabilities", "PATCH /devices/$deviceId",
            "PUT /devices/$deviceId/attributes"), rig.cloud.requests().drop(1).filter { !it.startsWith("GET /account") })
    }

    @Test
    fun theFcmTokenIsRegisteredForTheDevice() {
        val deviceId = registeredTv()

        assertEquals(ListenableWorker.Result.success(), rig.runWorker("$PACKAGE.deviceregistration.FcmTokenWorker"))
        assertEquals(fcmToken(), credential(rig.cloud.device(deviceId)!!, "fcm_token"))
    }

    @Test
    fun aStateChangeOnTheTvIsReportedToTheCloud() {
        val deviceId = registeredTv()
        TvDeviceControl.notifyTheApp(rig.dcs)

        rig.dcs.changeState("com.draratro.dtv.devicecontrolservice.trait.SPEAKER", "mute", true)
        // Waits until a send_state_work item whose capability names include MUTE is enqueued, then
        // takes its input to run the worker with.
        val input = rig.queuedInput("send_state_work") { "MUTE" in it.getStringArray("capability_name_str_array").orEmpty() }
        assertEquals(ListenableWorker.Result.success(), rig.runWorker("$PACKAGE.statereport.SendStateWorker", input))
        val report = rig.cloud.states().single()
        assertEquals(deviceId, report.deviceId)
        assertEquals(true, states(report)["mute"])
    }

    @Test
    fun aStateReportTheCloudRefusesIsRetried() {
        // The app keeps a device id the cloud does not know, so the report is refused and the
        // worker asks for a retry with no state recorded.
        rig.keepAccount("ann@example.com", "a-device-the-cloud-removed")
        TvDeviceControl.notifyTheApp(rig.dcs)

        rig.dcs.changeState("com.draratro.dtv.devicecontrolservice.trait.SPEAKER", "mute", true)
        val input = rig.queuedInput("send_state_work") { "MUTE" in it.getStringArray("capability_name_str_array").orEmpty() }
        assertEquals(ListenableWorker.Result.retry(), rig.runWorker("$PACKAGE.statereport.SendStateWorker", input))
        assertTrue(rig.cloud.states().isEmpty())
    }

    @Test
    fun theStateMigrationMovesTheTvToANewStatesRepositoryWithItsStates() {
        val deviceId = registeredTv()

        assertEquals(ListenableWorker.Result.success(), rig.runWorker("$PACKAGE.statereport.StateMigrateWorker"))
        // Exactly one states repository must exist, and the device's states_id must point at it.
        val repo = rig.cloud.statesRepos().single()
        assertEquals(repo["states_id"], (rig.cloud.device(deviceId)!!.json["states"] as Map<*, *>)["states_id"])
        val report = rig.cloud.states().single()
        assertEquals(repo["states_id"], report.statesId)
        // The migrated report carries the TV's current mute state, which is false because nothing
        // changed it.
        assertEquals(false, states(report)["mute"])
    }

    @Test
    fun aRenamedTvSendsItsNewNameToTheCloud() {
        rig.tvName = "Bedroom TV"
        val deviceId = (register(signIn("ann@example.com", "Ann")) as RegistrationState.Completed).deviceId
        // The device update job watches the name setting.
        val job = rig.app.getSystemService(JobScheduler::class.java).getPendingJob(1)!!
        assertEquals(listOf(Settings.Global.getUriFor(Settings.Global.DEVICE_NAME)), job.triggerContentUris!!.map { it.uri })

        rig.viewModel(RenameTvViewModel::class.java).setTvname("Kitchen TV")
        // The system starts the job as the setting changes; the job queues the device update.
        @Suppress("UNCHECKED_CAST")
        val jobService = Robolectric.buildService(Class.forName(job.service.className) as Class<JobService>).create().get()
        // The test starts the job service itself, in place of the system reacting to the setting
        // change.
        jobService.onStartJob(null)
        // Only checks that update_device_work was queued; the worker below runs with empty input.
        rig.queuedInput("update_device_work")
        assertEquals(ListenableWorker.Result.success(), rig.runWorker("$PACKAGE.deviceregistration.UpdateDeviceWorker"))
        assertEquals("Kitchen TV", rig.cloud.device(deviceId)!!.name)
    }

    /**
     * The names in the device JSON's capabilities list, in their stored order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun capabilities(device: CloudStandIn.Device) =
        (device.json["capabilities"] as List<Map<String, Any?>>).map { it["name"] }

    /**
     * Reads credentials[key].token from the device JSON.
     */
    private fun credential(device: CloudStandIn.Device, key: String) =
        ((device.json["credentials"] as Map<*, *>)[key] as Map<*, *>)["token"]

    /**
     * Turns the report's states list into a name-to-value map; if a name repeats, the last value
     * wins.
     */
    @Suppress("UNCHECKED_CAST")
    private fun states(report: CloudStandIn.StatesReport) =
        (report.body["states"] as List<Map<String, Any?>>).associate { it["name"] to it["value"] }

    /**
     * The token the app's FCM repository hands out, to compare with what the cloud stored.
     */
    private fun fcmToken() = rig.await { rig.component.fcmRepository.get().fetchFcmToken() }

    private companion object {
        /**
         * Prefix for the worker class names given to the app's worker factory.
         */
        const val PACKAGE = "com.draratro.dtv.seeds.iot.tvcontrol"
    }
}
