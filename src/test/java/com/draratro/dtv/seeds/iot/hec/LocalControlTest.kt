/*
 * Drives the gRPC server that LocalForegroundService starts, end to end over a loopback OkHttp
 * channel. The control stub reads capabilities and states, runs plain and authenticated commands
 * and follows a notify stream, while the setup stub walks through a device registration. Setup
 * first connects the TV device control object, then creates the lazy application and its
 * component, starts the requested service and builds both stubs on the server's port. Teardown
 * shuts the channel and then destroys the service. TV state is read directly from the speaker
 * trait map of dcs, so assertions can compare what an RPC reported with what the TV holds.
 */
package com.draratro.dtv.seeds.iot.hec

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.SeedsIotComponent
import com.draratro.dtv.devicecontrolservice.DeviceControlServiceStandIn
import com.draratro.dtv.seeds.iot.AppHost
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp
import com.draratro.dtv.seeds.iot.TvDeviceControl
import com.draratro.dtv.seeds.iot.hec.grpc.services.setup.RegisterTvLauncherActivity
import com.google.protobuf.ByteString
import db.CancelRegisterDeviceRequest
import db.RegisterDeviceRequest
import deviceregistration.RegisterEvent
import io.grpc.ManagedChannel
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.okhttp.OkHttpChannelBuilder
import jp.co.draratro.hes.ssh.controldevice.v1.Auth
import jp.co.draratro.hes.ssh.controldevice.v1.BoolValue
import jp.co.draratro.hes.ssh.controldevice.v1.CommandOuterClass.Command
import jp.co.draratro.hes.ssh.controldevice.v1.CommandOuterClass.Command.CommandType
import jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceServiceGrpcKt.ControlDeviceServiceCoroutineStub
import jp.co.draratro.hes.ssh.controldevice.v1.ControlState
import jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest
import jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandWithAuthRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetCapabilitiesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetNonceRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.IntValue
import jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.StopNotifyStatesRequest
import jp.co.draratro.hes.ssh.setup.tv.v1.Service.RegisterDeviceResponse.Status as RegisterStatus
import jp.co.draratro.hes.ssh.setup.tv.v1.SetupServiceGrpcKt.SetupServiceCoroutineStub
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * A phone app on loopback calls the gRPC server that LocalForegroundService starts, with the TV's Device Control
 * Service played by its stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class LocalControlTest {
    /**
     * One device-control object per test instance. The application reaches it through
     * TvDeviceControl.connect, and the assertions read and write its traits.
     */
    private val dcs = DeviceControlServiceStandIn.tv()
    /**
     * This is a getter, so each access looks the SPEAKER trait up again. getValue throws if that
     * trait is absent.
     */
    private val speaker get() = dcs.traits.getValue("com.draratro.dtv.devicecontrolservice.trait.SPEAKER").states
    private lateinit var app: SeedsIotServiceApp
    private lateinit var component: SeedsIotComponent
    private lateinit var service: ServiceController<LocalForegroundService>
    private lateinit var channel: ManagedChannel
    private lateinit var control: ControlDeviceServiceCoroutineStub
    private lateinit var setup: SetupServiceCoroutineStub

    @Before
    fun startTheServiceAndConnect() {
        // This comes before the Application, whose capabilities look the DCS up as the graph is built.
        TvDeviceControl.connect(dcs)
        // With LazyLoad.ON the application is only created here, after connect has run.
        app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
        component = app.generatedComponent() as SeedsIotComponent
        // The app started the service; the host creates and starts it.
        service = AppHost.startRequestedService(app)
        // server!! requires that starting the service also started its gRPC server. The client
        // then uses the port that server reports.
        val port = service.get().mGrpcServer.server!!.port
        // The channel is built with usePlaintext, so it makes no TLS handshake with the loopback
        // server.
        channel = OkHttpChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build()
        control = ControlDeviceServiceCoroutineStub(channel)
        setup = SetupServiceCoroutineStub(channel)
    }

    @After
    fun disconnectAndStop() {
        // shutdownNow cancels any RPC still open, such as a notify stream left by a failed test,
        // before the service is destroyed.
        channel.shutdownNow()
        service.destroy()
    }

    /**
     * Every RPC is bounded at 10 000 ms. A server that never answers fails the test with a
     * TimeoutCancellationException instead of hanging it.
     */
    private fun <T> call(block: suspend () -> T): T = runBlocking { withTimeout(10_000) { block() } }

    /**
     * fail throws an AssertionError, which the catch does not take, so an RPC that succeeds fails
     * the test. The OK return only gives the try branch a value.
     */
    private fun status(block: suspend () -> Any): Status.Code =
        try {
            call(block)
            fail("the call was not refused")
            Status.Code.OK
        } catch (e: StatusException) {
            e.status.code
        }

    /**
     * Builds a request holding a single command. build runs on the Command builder, so each caller
     * sets only its value field, or nothing.
     */
    private fun command(name: String, type: CommandType, build: Command.Builder.() -> Unit) =
        ExecCommandRequest.newBuilder()
            .addCommands(Command.newBuilder().setGrpcCommandName(name).setCommandType(type).apply(build))
            .build()

    private fun setMute(on: Boolean) = command("mute", CommandType.CMD_TYPE_SET) {
        boolValue = BoolValue.newBuilder().setValue(on).build()
    }

    /**
     * associateBy keys the states by name; if the same name came back twice, the last one would
     * win.
     */
    private fun states(vararg names: String): Map<String, ControlState> =
        call { control.getStates(GetStatesRequest.newBuilder().addAllNames(names.toList()).build()) }
            .statesList.associateBy { it.name }

    @Test
    fun getCapabilitiesAnswersTheCapabilitiesJson() {
        // The capabilities field is a JSON string. It is parsed here, and its capabilities array
        // is indexed by each entry's name.
        val json = JSONObject(call { control.getCapabilities(GetCapabilitiesRequest.getDefaultInstance()) }.capabilities)
        val capabilities = json.getJSONArray("capabilities").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .associateBy { it.getString("name") }
        val mute = capabilities.getValue("mute")
        assertEquals("bool", mute.getString("type"))
        // Only the first entry of props.commands is checked, and for mute it must be set.
        assertEquals("set", mute.getJSONObject("props").getJSONArray("commands").getString(0))
        assertTrue("power" in capabilities)
    }

    @Test
    fun getStatesReadsTheDeviceControlService() {
        // Mute is set on the TV before the call, so a true value in the answer can only have been
        // read from the TV.
        speaker["mute"] = true
        val states = states("power", "mute")
        // Power is never set in this test, so its true value comes from the TV's starting traits.
        assertTrue(states.getValue("power").boolValue.value)
        assertTrue(states.getValue("mute").boolValue.value)
    }

    @Test
    fun setCommandChangesTheTvState() {
        // The command is checked three ways: by the RPC result, by the TV-side trait, and by a
        // fresh getStates call.
        assertTrue(call { control.execCommand(setMute(true)) }.result)
        assertEquals(true, speaker["mute"])
        assertTrue(states("mute").getValue("mute").boolValue.value)
    }

    /** No capability served locally takes steps (volume, brightness, seek, skip_channels have no security state). */
    @Test
    fun plusCommandOnACapabilityWithoutStepsFailsAndLeavesTheState() {
        // A PLUS with a step of 1 on a bool capability returns result false rather than an error
        // status. dcs.received staying empty shows that nothing reached the TV.
        val plus = command("mute", CommandType.CMD_TYPE_PLUS) { intValue = IntValue.newBuilder().setValue(1).build() }
        assertFalse(call { control.execCommand(plus) }.result)
        assertEquals(false, speaker["mute"])
        assertTrue(dcs.received.isEmpty())
    }

    @Test
    fun unknownOrUnservedCommandNamesAreNotFound() {
        // Unknown names and capabilities not served locally both give NOT_FOUND. This holds for
        // execCommand and getStates alike, and volume is refused even with an empty command body.
        assertEquals(Status.Code.NOT_FOUND, status { control.execCommand(command("no_such", CommandType.CMD_TYPE_SET) {}) })
        // volume is a capability, but not one served to the local network
        assertEquals(Status.Code.NOT_FOUND, status { control.execCommand(command("volume", CommandType.CMD_TYPE_PLUS) {}) })
        assertEquals(Status.Code.NOT_FOUND, status { control.getStates(GetStatesRequest.newBuilder().addNames("no_such").build()) })
    }

    // --- nonce and session ---

    private val keyId = "key-1"
    /**
     * The key the test signs with. receiveSessionKeys sends these same 32 bytes as hex, two digits
     * per byte, so the app and the test share one key.
     */
    private val hmacKey = ByteArray(32) { it.toByte() }

    /** The cloud pushes the session keys for the signed-in account; the FCM worker hands them to the session store. */
    private fun receiveSessionKeys() {
        // commit writes before it returns, so the account and device id are stored before the
        // worker runs.
        component.sharedPreferencesProvider.get().edit()
            .putString("account_name", "user@example.com").putString("device_id", DEVICE_ID).commit()
        val body = JSONObject()
            .put("key_id", keyId).put("session_key", "00112233445566778899aabbccddeeff")
            .put("hmac_key", hmacKey.joinToString("") { "%02x".format(it) }).put("expires_in", 3600)
        // The input carries the message type, the same DEVICE_ID as stored in preferences, and the
        // key set as a JSON string under body.
        val input = Data.Builder().putAll(
            mapOf<String, Any>("type" to "session_key", "device_id" to DEVICE_ID, "body" to body.toString())
        ).build()
        val executor = Executors.newSingleThreadExecutor()
        // doWork is called directly, outside WorkManager. The updaters therefore only need to
        // exist, and they throw if used.
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), app.workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        // The worker is made by the app's factory. The cast fails the test if the factory returns
        // null or a worker that is not a CoroutineWorker.
        val worker = app.workerFactory.createWorker(app, "com.draratro.dtv.seeds.iot.service.FcmReceiverWorker", params)
        call { (worker as CoroutineWorker).doWork() }
        executor.shutdown()
    }

    /**
     * The MAC is HMAC-SHA256 under hmacKey over the nonce bytes followed by the serialized inner
     * request. The key argument only changes the key id sent; the signing key is always hmacKey.
     */
    private fun withAuth(request: ExecCommandRequest, nonceId: String, nonce: ByteString, key: String = keyId) =
        ExecCommandWithAuthRequest.newBuilder().setRequest(request).setAuth(
            Auth.newBuilder().setKeyId(key).setNonceId(nonceId).setNonce(nonce).setMac(
                ByteString.copyFrom(
                    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(hmacKey, "HmacSHA256")) }
                        .doFinal(nonce.toByteArray() + request.toByteArray())
                )
            )
        ).build()

    @Test
    fun commandWithANonceRunsOnce() {
        receiveSessionKeys()
        // The nonce id and the nonce bytes from this answer must be sent back together.
        val nonce = call { control.getNonce(GetNonceRequest.getDefaultInstance()) }
        val request = withAuth(setMute(true), nonce.nonceId, nonce.nonce)
        assertTrue(call { control.execCommandWithAuth(request) }.result)
        assertEquals(true, speaker["mute"])
        // The first call spends the nonce, so replaying the identical signed request is refused.
        assertEquals(Status.Code.UNAUTHENTICATED, status { control.execCommandWithAuth(request) })
    }

    @Test
    fun wrongNonceOrUnknownSessionIsRefused() {
        receiveSessionKeys()
        val nonce = call { control.getNonce(GetNonceRequest.getDefaultInstance()) }
        // The nonce id is real but the bytes are replaced, so the check must fail.
        val wrongBytes = ByteString.copyFrom(ByteArray(32))
        assertEquals(Status.Code.UNAUTHENTICATED, status { control.execCommandWithAuth(withAuth(setMute(true), nonce.nonceId, wrongBytes)) })
        assertEquals(Status.Code.UNAUTHENTICATED, status { control.execCommandWithAuth(withAuth(setMute(true), "other", nonce.nonce)) })
        // A MAC made for a session the TV never received: the nonce is used up and the command does not run.
        assertEquals(Status.Code.UNAUTHENTICATED, status { control.execCommandWithAuth(withAuth(setMute(true), nonce.nonceId, nonce.nonce, "key-2")) })
        // The correctly signed request with the issued nonce is refused after the failed attempts,
        // and mute stays false on the TV.
        assertEquals(Status.Code.UNAUTHENTICATED, status { control.execCommandWithAuth(withAuth(setMute(true), nonce.nonceId, nonce.nonce)) })
        assertEquals(false, speaker["mute"])
    }

    // --- notify stream ---

    @Test
    fun notifyStreamFollowsAStateChangeUntilStopped() {
        // Connects the trait listener of dcs to V2TraitNotifyService, so that changeState reaches
        // the app as a state-change call.
        TvDeviceControl.notifyTheApp(dcs)
        val notifications = component.capabilityNotificationManagerProvider.get().capabilityNotificationFlow
        val received = CopyOnWriteArrayList<ControlState>()
        runBlocking {
            withTimeout(10_000) {
                // The collector runs in a child coroutine, so this block can change the TV state
                // and stop the stream while the collector is running.
                val stream = launch {
                    control.startNotifyStates(StartNotifyStatesRequest.newBuilder().addNames("mute").build())
                        .collect { received.addAll(it.statesList) }
                }
                // The state change is made only once the flow has a subscriber, so it is not sent
                // before the stream is listening.
                while (notifications.subscriptionCount.value == 0) delay(10)
                dcs.changeState("com.draratro.dtv.devicecontrolservice.trait.SPEAKER", "mute", true)
                while (received.isEmpty()) delay(10)
                // stopNotifyStates ends the server stream, which lets collect finish and join
                // return; otherwise the 10 000 ms timeout would end the test.
                assertTrue(control.stopNotifyStates(StopNotifyStatesRequest.getDefaultInstance()).result)
                stream.join()
            }
        }
        // Exactly one state must arrive, mute=true: nothing came before the change or after the
        // stop.
        assertEquals(listOf("mute" to true), received.map { it.name to it.boolValue.value })
    }

    // --- registration ---

    @Test
    fun registrationStartsTheRegisterScreenAndIsCancelled() {
        // The same dispatcher the register screen reports to, taken from the app's component.
        val dispatcher = component.registerTvEventDispatcher.get()
        runBlocking {
            withTimeout(10_000) {
                // async collects the whole registration stream, which completes only when the
                // server ends it. The statuses are checked at the end.
                val stream = async { setup.registerDevice(RegisterDeviceRequest.getDefaultInstance()).toList() }
                while (dispatcher.events.subscriptionCount.value == 0) delay(10)
                // Once the stream has subscribed, registerDevice has launched
                // RegisterTvLauncherActivity with a token. The same token has to tag every later
                // event and the cancel broadcast.
                val started = shadowOf(app).nextStartedActivity
                assertEquals(RegisterTvLauncherActivity::class.java.name, started.component!!.className)
                val token = started.getStringExtra("EXTRA_REGISTER_TV_EVENT_TOKEN")!!
                // The register screen (after its own caller check) reports the sign-in
                dispatcher.dispatch(RegisterEvent.SignInStarted(token))
                // cancelRegisterDevice is polled every 10 ms until it returns true. The outer
                // timeout bounds this loop.
                while (true) {
                    if (setup.cancelRegisterDevice(CancelRegisterDeviceRequest.getDefaultInstance()).result) break
                    delay(10)
                }
                // last picks the most recent cancel broadcast, which must carry the registration
                // token.
                val cancel = shadowOf(app).broadcastIntents.last { it.action == "com.draratro.dtv.seeds.auth.intent.action.CANCEL_ADD_ACCOUNT" }
                assertEquals(token, cancel.getStringExtra("KEY_EXTRA_ADD_ACCOUNT_TOKEN"))
                // The account flow ends cancelled and the register screen reports it
                dispatcher.dispatch(RegisterEvent.Cancelled(token))
                // After Cancelled the stream ends with exactly two statuses: signing, then failed.
                assertEquals(listOf(RegisterStatus.STATUS_SIGNING, RegisterStatus.STATUS_FAILED), stream.await().map { it.status })
            }
        }
    }

    private companion object {
        /**
         * The same id is written to preferences and sent in the worker input, so the two agree.
         */
        const val DEVICE_ID = "device-1"
    }
}
