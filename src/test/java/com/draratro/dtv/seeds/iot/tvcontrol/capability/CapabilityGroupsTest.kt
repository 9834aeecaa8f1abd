package com.draratro.dtv.seeds.iot.tvcontrol.capability

import app.statereport.CapabilityState
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.TypedValue
import android.view.KeyEvent
import com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService
import com.draratro.dtv.seeds.iot.service.V2TraitNotifyService
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Each capability group's command, run by the command processor as the app joins it, changes the TV's Device Control Service. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CapabilityGroupsTest {
    private lateinit var tv: TvUnderTest

    @Before
    fun startTv() {
        tv = TvUnderTest()
    }

    @After
    fun stopTv() = tv.stop()

    private fun run(name: CapabilityName, payload: Payload) = runBlocking { tv.commandProcessor().processCapabilityCommand(name, payload) }

    private fun bool(v: Boolean) = Payload.TypedPayload.BoolPayload(TypedValue.BoolValue(v))
    private fun enum(v: String) = Payload.TypedPayload.EnumPayload(TypedValue.EnumValue(v))
    private fun int(v: Int) = Payload.TypedPayload.IntPayload(TypedValue.IntValue(v))
    private fun plus(v: Int) = Payload.NumericPayload.NumericIntPayload(TypedValue.IntValue(v))
    private fun post(json: String) = Payload.PostPayload(TypedValue.ObjectValue.JsonObjectValue(JSONObject(json)))

    @Test
    fun powerMuteAndVolumeChangeTheSpeakerAndReportTheMandatoryStates() {
        val volume = run(CapabilityName.VOLUME, plus(5))
        assertEquals(25, tv.state("SPEAKER", "volume"))
        assertTrue(volume.toString(), volume.success)
        assertEquals(listOf(CapabilityName.VOLUME, CapabilityName.POWER, CapabilityName.MUTE), volume.states.map(CapabilityState::name).take(3))

        assertTrue(run(CapabilityName.MUTE, bool(true)).success)
        assertEquals(true, tv.state("SPEAKER", "mute"))

        assertTrue(run(CapabilityName.POWER, bool(false)).success)
        assertEquals(false, tv.state("POWER", "power"))
    }

    @Test
    fun channelSkipChannelsAndInputTuneTheTv() {
        assertTrue(run(CapabilityName.CHANNEL, post("""{"contentId":2}""")).success)
        assertEquals("2", tv.state("CHANNEL", "currentChannel"))
        assertTrue(run(CapabilityName.SKIP_CHANNELS, plus(1)).success)
        assertEquals("3", tv.state("CHANNEL", "currentChannel"))
        assertTrue(run(CapabilityName.INPUT, post("""{"value":"HDMI 2"}""")).success)
        assertEquals("HDMI 2", tv.state("INPUT", "currentInput"))
    }

    @Test
    fun applicationLaunchesOneOfTheTvsApplications() {
        assertTrue(run(CapabilityName.APPLICATION, enum("com.google.android.youtube.tv")).success)
        assertEquals("com.google.android.youtube.tv", tv.state("APPLICATION", "currentApplication"))
    }

    @Test
    fun pictureSoundAndBrightnessSettingsChangeAndAnOutOfRangeValueIsRefused() {
        assertTrue(run(CapabilityName.PICTURE_MODE, enum("cinema")).success)
        assertEquals("cinema", tv.state("PICTURE_MODE", "currentPictureMode"))
        assertTrue(run(CapabilityName.SOUND_MODE, enum("music")).success)
        assertEquals("music", tv.state("SOUND_MODE", "currentSoundMode"))
        assertTrue(run(CapabilityName.BRIGHTNESS, int(40)).success)
        assertEquals(40, tv.state("BRIGHTNESS", "currentBrightness"))

        val refused = run(CapabilityName.BRIGHTNESS, int(90))
        assertEquals(ErrorType.OUT_OF_RANGE, refused.errorType)
        assertEquals(40, tv.state("BRIGHTNESS", "currentBrightness"))
    }

    @Test
    fun dPadAndRemoteKeysReachTheTvAsNavigationAndKeyCodes() {
        assertTrue(run(CapabilityName.D_PAD, enum("up")).success)
        // Remote keys are a local-control capability (it has a security state and no cloud state).
        assertEquals(ErrorType.NOT_SUPPORTED, run(CapabilityName.REMOTE_KEY, enum("dpad_down")).errorType)
        val remoteKey = runBlocking { tv.component.getCapabilities.get().getHecCapabilities()[CapabilityName.REMOTE_KEY]!! }
        assertTrue(runBlocking { remoteKey.execute(enum("dpad_down")) } is Outcome.Report.ReportSuccess)
        assertEquals(
            listOf("DPAD/dpad {dpad=up}", "KEY_INPUT/sendKey {keyCode=${KeyEvent.KEYCODE_DPAD_DOWN}}"),
            tv.dcs.received.map { it.substringAfter("trait.") },
        )
    }

    @Test
    fun aStateChangeOnTheTvNotifiesItsCapability() {
        val service = Robolectric.buildService(V2TraitNotifyService::class.java).create().get()
        // The service's binder checks the caller's certificate; the stand-in calls in right after that check.
        tv.dcs.traitListeners += object : IDeviceTraitNotifyService.Stub() {
            override fun getApiVersion() = "1.0.0"
            override fun notifyStateValueChange(traitId: String, stateId: String) = service.onStateValueChange(traitId, stateId)
            override fun notifyAttributeValueChange(traitId: String, attributeId: String) = service.onAttributeValueChange(traitId, attributeId)
            override fun notifyParameterChange(traitId: String, paramsId: String, parameterData: String) = Unit
        }
        val notified = runBlocking {
            val first = async(Dispatchers.Default) { tv.app.capabilityNotificationManager.capabilityNotificationFlow.first() }
            while (tv.app.capabilityNotificationManager.capabilityNotificationFlow.subscriptionCount.value == 0) delay(10)
            tv.dcs.changeState("com.draratro.dtv.devicecontrolservice.trait.SPEAKER", "mute", true)
            withTimeout(5000) { first.await() }
        }
        assertEquals(CapabilityName.MUTE, notified)
    }
}
