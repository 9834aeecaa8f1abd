/*
 * Runs the CEC information exchange with a sound bar. onCustomizedTv installs the provider
 * package, and startLocalService makes binds to the CEC owner service return the cec object and
 * then starts the LocalForegroundService the app requested. Tests drive device events and vendor
 * messages through cec. They read results in two ways: from the vendor commands cec recorded as
 * sent, and from the sshinfo capability's JSON fetched from the app's component. @After destroys
 * the service only if its gRPC server is still running, because one test destroys the service
 * itself.
 */
package com.draratro.dtv.seeds.iot.hec

import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import app.di.SeedsIotComponent
import app.ixnovo.IxnoVoManager
import app.ixnovo.NoOpIxnoVoCallback
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.seeds.iot.AppHost
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.sonysystemservice.IxnoVoStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper

/**
 * The sound-bar information exchange over HDMI-CEC: LocalForegroundService gets its IxnoVoCallback from the
 * app's component, the manager binds the TV's CEC service (here the stand-in) and the sshinfo capability
 * reports what the audio system at address 5 answered.
 */
@RunWith(RobolectricTestRunner::class)
class HdmiSshInformationTest {
    private val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    /**
     * Each test gets a new cec object. Its sentVendorCommands list records every vendor command
     * the app sent through it.
     */
    private val cec = IxnoVoStandIn()

    /** The TV build that carries the app-customization provider, which is what selects the CEC manager. */
    private fun onCustomizedTv() {
        // Registers one package that declares a provider with this authority, so that a lookup by
        // the authority resolves.
        val pkg = "com.draratro.dtv.provider"
        val provider = ProviderInfo().apply {
            authority = "com.draratro.dtv.provider.appcustomization"; packageName = pkg; name = "$pkg.AppCustomizationProvider"
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; applicationInfo = provider.applicationInfo; providers = arrayOf(provider)
        })
    }

    private var started: ServiceController<LocalForegroundService>? = null

    /** The LocalForegroundService that the app started runs; the CEC service answers the bind with the stand-in. */
    private fun startLocalService(): ServiceController<LocalForegroundService> {
        // This is set before the service starts, so any bind the service makes to the CEC owner
        // service receives cec as its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.draratro.dtv.sonysystemservice", "com.draratro.dtv.sonysystemservice.OwnerService"), cec)
        val controller = AppHost.startRequestedService<LocalForegroundService>(app)
        // Idling the main looper runs queued callbacks, such as the bind's onServiceConnected,
        // before the test continues.
        ShadowLooper.idleMainLooper()
        started = controller
        return controller
    }

    @After
    fun stopTheLocalService() {
        // The safe call skips the destroy in three cases: no service was started, the gRPC server
        // is null (null == false is false), or the server is already shut down.
        started?.takeIf { it.get().mGrpcServer.server?.isShutdown == false }?.destroy()
    }

    private fun connected(): ServiceController<LocalForegroundService> {
        onCustomizedTv()
        return startLocalService()
    }

    /**
     * appear and remove send the same device info for the given address and differ only in the
     * final event code, 1 versus 2.
     */
    private fun appear(address: Int) = cec.deliverDeviceEvent(IxnoVoStandIn.deviceInfo(address, 0x1000, 1, 5, 0x80045, "Sound bar"), 1)
    private fun remove(address: Int) = cec.deliverDeviceEvent(IxnoVoStandIn.deviceInfo(address, 0x1000, 1, 5, 0x80045, "Sound bar"), 2)

    /**
     * Looks up the capability in the app's graph and fetches its state. The casts fail the test
     * unless the state is a StructuredSuccess holding a JSON object.
     */
    private fun sshinfo(): String = runBlocking {
        val component = app.generatedComponent() as SeedsIotComponent
        val state = component.getCapabilities.get().capabilities[CapabilityName.HDMI_CONNECTED_DEVICE_SSHINFO]!!.fetchState()
        ((state as StructuredSuccess).valueHolder as TypedValue.ObjectValue.JsonObjectValue).value.toString()
    }

    /**
     * The JSON the capability reports when no valid report is stored: version 0x00 and device_id
     * none.
     */
    private val unset = """{"version":"0x00","device_id":"none"}"""

    // --- the jobs ---

    @Test
    fun anAudioSystemAppearingIsAskedForItsSshInformation() {
        connected()
        appear(5)
        // A device appearing at address 5 draws exactly one vendor command to address 5, with
        // device type 0, empty params and the vendor id flag set.
        assertEquals(1, cec.sentVendorCommands.size)
        val sent = cec.sentVendorCommands[0]
        assertEquals(0, sent.deviceType)
        assertEquals(5, sent.targetAddress)
        assertArrayEquals(ByteArray(0), sent.params)
        assertTrue(sent.hasVendorId)
    }

    @Test
    fun aGiveSshInformationFromTheAudioSystemIsAnsweredWithAReport() {
        connected()
        // deliver returns true here. After the service is destroyed the same call returns false,
        // as the last test shows.
        assertTrue(cec.deliver(5, 0, 0x50, 0, ByteArray(0)))
        assertEquals(listOf(5), cec.sentVendorCommands.map { it.targetAddress })
        assertArrayEquals(ByteArray(0), cec.sentVendorCommands[0].params)
    }

    @Test
    fun aReportWithVersionAndDeviceIdShowsInTheSshinfoCapability() {
        connected()
        appear(5)
        // Worked example of the report format: the first byte 0x0A becomes version "0x0A", and the
        // next four bytes 0a 1b 2c 3d are joined into device_id "0x0a1b2c3d".
        cec.deliver(5, 0, 0x51, 0, byteArrayOf(0x0A, 0x0a, 0x1b, 0x2c, 0x3d))
        assertEquals("""{"version":"0x0A","device_id":"0x0a1b2c3d"}""", sshinfo())
    }

    @Test
    fun removingTheAudioSystemClearsTheSshinfo() {
        connected()
        appear(5)
        // A stored report followed by the removal of the device at 5 resets the JSON to unset.
        cec.deliver(5, 0, 0x51, 0, byteArrayOf(0x02, 0x01, 0x02, 0x03, 0x04))
        remove(5)
        assertEquals(unset, sshinfo())
    }

    // --- rules and error paths ---

    @Test
    fun aMalformedReportLeavesTheSshinfoUnset() {
        connected()
        // An empty report is still accepted by deliver, yet it stores nothing.
        assertTrue(cec.deliver(5, 0, 0x51, 0, ByteArray(0)))
        assertEquals(unset, sshinfo())
    }

    @Test
    fun aDeviceAtAnotherAddressIsNeitherAskedNorCleared() {
        connected()
        // The report from 5 is stored first. A device at 4 then appears and leaves, which must
        // send nothing and leave 5's report in place.
        cec.deliver(5, 0, 0x51, 0, byteArrayOf(0x02, 0x01, 0x02, 0x03, 0x04))
        appear(4)
        remove(4)
        assertTrue(cec.sentVendorCommands.isEmpty())
        assertEquals("""{"version":"0x02","device_id":"0x01020304"}""", sshinfo())
    }

    @Test
    fun afterTheCecServiceRestartsAnAppearingAudioSystemIsStillAsked() {
        // The manager's service connection is driven by hand: it is disconnected, then reconnected
        // with a new cec object. A device event on the new binder must still draw one vendor
        // command through it.
        val restarted = IxnoVoStandIn()
        val name = ComponentName("com.draratro.dtv.sonysystemservice", "com.draratro.dtv.sonysystemservice.OwnerService")
        (connected().get().mIxnoVoServer as IxnoVoManager).cecUtil.serviceConnection.run {
            onServiceDisconnected(name)
            onServiceConnected(name, restarted)
        }
        restarted.deliverDeviceEvent(IxnoVoStandIn.deviceInfo(5, 0x1000, 1, 5, 0x80045, "Sound bar"), 1)
        assertEquals(1, restarted.sentVendorCommands.size)
    }

    @Test
    fun withoutTheAppCustomizationProviderTheNoOpCallbackIsChosen() {
        // Without the provider package the service holds NoOpIxnoVoCallback and makes no bind at
        // all.
        assertTrue(startLocalService().get().mIxnoVoServer is NoOpIxnoVoCallback)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun destroyingTheLocalServiceUnregistersAndUnbinds() {
        val controller = connected()
        assertTrue(controller.get().mIxnoVoServer is IxnoVoManager)
        // After destroy, deliver reports that no one took the message, and no bound connection
        // remains.
        controller.destroy()
        assertEquals(false, cec.deliver(5, 0, 0x50, 0, ByteArray(0)))
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }
}
