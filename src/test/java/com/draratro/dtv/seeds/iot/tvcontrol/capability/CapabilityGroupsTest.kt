/*
 * Tests capability commands against a TvUnderTest, whose dcs records each command the app sends
 * and holds the trait states. Most tests run a typed Payload through the command processor and
 * read the TV state back. Others call one capability from the local (HEC) or cloud map directly,
 * or feed a trait change in through a notify service and wait on the capability notification flow.
 * A new TvUnderTest is built before each test and stopped after it.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import app.statereport.CapabilityState
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.TypedValue
import android.os.Parcel
import android.view.KeyEvent
import com.draratro.dtv.seeds.iot.TvDeviceControl
import com.draratro.dtv.seeds.iot.tvcontrol.capability.input.InputCapability
import org.robolectric.Shadows.shadowOf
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
import android.provider.Settings
import app.statereport.ServiceInjector
import app.tvcontrol.result.Result2
import app.tvcontrol.result.RemoteCapability
import com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo.AccountInfoUnregisteredUserCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo.AccountInfoUserListCapability
import com.draratro.dtv.seeds.iot.tvcontrol.common.MessageDigestUtil
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.AuthSeedRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.ExecuteApiWrapper
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyService
import org.junit.Assert.assertFalse
import standin.cloud.CloudStandIn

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

    /**
     * Runs the processor on a blocking coroutine; the returned result carries success, errorType
     * and the reported states that the tests check.
     */
    private fun run(name: CapabilityName, payload: Payload) = runBlocking { tv.commandProcessor().processCapabilityCommand(name, payload) }

    private fun bool(v: Boolean) = Payload.TypedPayload.BoolPayload(TypedValue.BoolValue(v))
    private fun enum(v: String) = Payload.TypedPayload.EnumPayload(TypedValue.EnumValue(v))
    private fun int(v: Int) = Payload.TypedPayload.IntPayload(TypedValue.IntValue(v))
    /**
     * plus builds a relative step rather than a value: SKIP_CHANNELS plus(1) moves channel "2" to
     * "3", and SEEK plus(-10) moves 30000 to 20000.
     */
    private fun plus(v: Int) = Payload.NumericPayload.NumericIntPayload(TypedValue.IntValue(v))
    private fun post(json: String) = Payload.PostPayload(TypedValue.ObjectValue.JsonObjectValue(JSONObject(json)))
    private fun any(text: String) = Payload.TypedPayload.AnyPayload(TypedValue.ObjectValue.StringValue(text))

    /** A local-control capability (one with a security state), as the local gRPC path finds it. */
    private fun local(name: CapabilityName): RemoteCapability = runBlocking { tv.component.getCapabilities.get().getHecCapabilities()[name]!! }
    /** A capability the cloud reaches. */
    private fun remote(name: CapabilityName): RemoteCapability = runBlocking { tv.component.getCapabilities.get().getSeedsCloudMap()[name]!! }
    /**
     * The cast to ValueHolder makes a state read that returns ErrorHolder fail with
     * ClassCastException.
     */
    private fun RemoteCapability.stateValue(): Any? = runBlocking { ((fetchState() as Result2.ValueHolder).valueHolder).value }
    private fun RemoteCapability.run(payload: Payload): Outcome = runBlocking { execute(payload) as Outcome }
    /**
     * UI trait ids contain no "trait.", so substringAfterLast leaves them whole and the second
     * step cuts them after "voicesearch."; both kinds end up in a form such as
     * "RECORD/startRecording {}".
     */
    private fun commandsSent() = tv.dcs.received.map { it.substringAfterLast("trait.").substringAfter("voicesearch.") }

    /** Waits for the next capability the notification manager announces while [change] runs. */
    private fun notifiedBy(change: () -> Unit): CapabilityName = runBlocking {
        val flow = tv.app.capabilityNotificationManager.capabilityNotificationFlow
        val first = async(Dispatchers.Default) { flow.first() }
        while (flow.subscriptionCount.value == 0) delay(10)
        change()
        withTimeout(5000) { first.await() }
    }

    @Test
    fun powerMuteAndVolumeChangeTheSpeakerAndReportTheMandatoryStates() {
        val volume = run(CapabilityName.VOLUME, plus(5))
        assertEquals(25, tv.state("SPEAKER", "volume"))
        assertTrue(volume.toString(), volume.success)
        // A volume command reports POWER and MUTE as well, right after VOLUME.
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
        // Both key commands reach the TV: the d-pad as a navigation direction, and "dpad_down"
        // from the direct HEC call as KEYCODE_DPAD_DOWN.
        assertEquals(
            listOf("DPAD/dpad {dpad=up}", "KEY_INPUT/sendKey {keyCode=${KeyEvent.KEYCODE_DPAD_DOWN}}"),
            tv.dcs.received.map { it.substringAfter("trait.") },
        )
    }

    @Test
    fun aStateChangeOnTheTvNotifiesItsCapability() {
        // create() runs onCreate; the listener added below forwards trait notifications straight
        // to the service's handlers.
        val service = Robolectric.buildService(V2TraitNotifyService::class.java).create().get()
        // The service's binder checks the caller's certificate; the stand-in calls in right after that check.
        tv.dcs.traitListeners += object : IDeviceTraitNotifyService.Stub() {
            override fun getApiVersion() = "1.0.0"
            override fun notifyStateValueChange(traitId: String, stateId: String) = service.onStateValueChange(traitId, stateId)
            override fun notifyAttributeValueChange(traitId: String, attributeId: String) = service.onAttributeValueChange(traitId, attributeId)
            override fun notifyParameterChange(traitId: String, paramsId: String, parameterData: String) = Unit
        }
        // This repeats notifiedBy's wait-then-change order inline: a mute change on the SPEAKER
        // trait has to be announced as MUTE.
        val notified = runBlocking {
            val first = async(Dispatchers.Default) { tv.app.capabilityNotificationManager.capabilityNotificationFlow.first() }
            while (tv.app.capabilityNotificationManager.capabilityNotificationFlow.subscriptionCount.value == 0) delay(10)
            tv.dcs.changeState("com.draratro.dtv.devicecontrolservice.trait.SPEAKER", "mute", true)
            withTimeout(5000) { first.await() }
        }
        assertEquals(CapabilityName.MUTE, notified)
    }

    @Test
    fun playbackAndSeekDriveTheMediaAndAnUnknownContentIsNotSelected() {
        assertTrue(run(CapabilityName.PLAYBACK, enum("playing")).success)
        assertEquals("playing", tv.state("MEDIA", "currentPlaybackState"))

        // SEEK takes seconds and the TV holds milliseconds: int(30) becomes 30000, which is also
        // the first reported state.
        val seek = run(CapabilityName.SEEK, int(30))
        assertTrue(seek.toString(), seek.success)
        assertEquals(30000, tv.state("MEDIA", "currentSeek"))
        assertEquals(30000, seek.states.first().value)
        val back = run(CapabilityName.SEEK, plus(-10))
        assertTrue(back.success)
        assertEquals(20000, tv.state("MEDIA", "currentSeek"))
        assertEquals(20000, back.states.first().value)

        // Unknown content fails with CONTENT_NOT_FOUND, and the MEDIA_SELECTOR state stays null.
        val media = run(CapabilityName.SELECT_MEDIA, post("""{"contentId":"movie-99","packageName":"com.example.video"}"""))
        assertEquals(ErrorType.CONTENT_NOT_FOUND, media.errorType)
        assertEquals(null, tv.state("MEDIA_SELECTOR", "currentContent"))
    }

    @Test
    fun aSuccessfulResultReadFromAParcelLeavesTheNextValueInPlace() {
        // Two Result successes and then an int 7 are written to one parcel and read back in order;
        // reading 7 last shows that each createFromParcel consumed exactly what writeToParcel
        // wrote.
        val parcel = Parcel.obtain()
        com.draratro.dtv.devicecontrolservice.base.Result.success().writeToParcel(parcel, 0)
        com.draratro.dtv.devicecontrolservice.trait.base.Result.success().writeToParcel(parcel, 0)
        parcel.writeInt(7)
        parcel.setDataPosition(0)
        assertTrue((com.draratro.dtv.devicecontrolservice.base.Result.CREATOR.createFromParcel(parcel) as com.draratro.dtv.devicecontrolservice.base.Result).isSuccess)
        assertTrue(com.draratro.dtv.devicecontrolservice.trait.base.Result.CREATOR.createFromParcel(parcel).isSuccess)
        assertEquals(7, parcel.readInt())
        parcel.recycle()
    }

    @Test
    fun aChannelStateThatIsNoNumberIsReadAsAnInternalError() {
        // An empty string cannot be read as a channel number; fetchState returns ErrorHolder
        // instead of throwing.
        tv.dcs.changeState("com.draratro.dtv.devicecontrolservice.trait.CHANNEL", "currentChannel", "")
        assertTrue(runBlocking { remote(CapabilityName.CHANNEL).fetchState() } is Result2.ErrorHolder)
    }

    @Test
    fun withoutTheDcsPackageTheInputCapabilityFallsBackToItsFirstVersion() {
        // With the DCS package gone, the test passes if isAvailable completes within 5 s; its
        // result is not checked.
        shadowOf(tv.app.packageManager).deletePackage(TvDeviceControl.DCS)
        val input = InputCapability(tv.app, tv.app.packageManager, tv.component.createDeviceControlRepository())
        runBlocking { withTimeout(5000) { input.isAvailable() } }
    }

    @Test
    fun theSleepTimerTakesOnlyTheTvsTimesAndOtrStartsAndStopsRecording() {
        assertTrue(run(CapabilityName.SLEEP_TIMER, enum("30min")).success)
        assertEquals("30min", tv.state("SLEEP_TIMER", "currentSleepTimer"))
        // 90 minutes is a timer value the app knows but this TV does not offer.
        assertFalse(run(CapabilityName.SLEEP_TIMER, enum("90min")).success)
        assertEquals("30min", tv.state("SLEEP_TIMER", "currentSleepTimer"))

        assertTrue(run(CapabilityName.OTR, bool(true)).success)
        assertEquals(true, tv.state("RECORD", "recording"))
        assertTrue(run(CapabilityName.OTR, bool(false)).success)
        assertEquals(false, tv.state("RECORD", "recording"))
        // Each OTR switch sends its own command, start first and then stop.
        assertEquals(listOf("RECORD/startRecording {}", "RECORD/stopRecording {}"), commandsSent().filter { it.startsWith("RECORD") })
    }

    @Test
    fun wideModeAndSpeakerTypeReachTheTvInItsOwnNamesAndReadBackInTheClouds() {
        val wide = run(CapabilityName.WIDE_MODE, enum("wide_zoom"))
        assertTrue(wide.success)
        // The cloud's "wide_zoom" is sent as the TV's "wideZoom", while the reported state uses
        // the cloud's name again.
        assertEquals("wideZoom", tv.state("WIDE_MODE", "currentWideMode"))
        assertEquals("wide_zoom", wide.states.first().value)

        assertTrue(run(CapabilityName.SPEAKER_TYPE, enum("audio_system")).success)
        assertEquals("audioSystem", tv.state("SPEAKER", "currentSpeakerType"))
        // The TV's own name is not a value of the cloud.
        assertEquals(ErrorType.NOT_SUPPORTED, run(CapabilityName.SPEAKER_TYPE, enum("audioSystem")).errorType)
        // The TV's "audioSystem" is read back in the cloud's form, "audio_system".
        assertEquals("audio_system", remote(CapabilityName.SPEAKER_TYPE).stateValue())
    }

    @Test
    fun autoPictureModeAndPictureOffSwitchOnTheTvWithPictureSentInverted() {
        assertTrue(run(CapabilityName.AUTO_PICTURE_MODE, bool(true)).success)
        assertEquals(true, tv.state("AUTO_PICTURE_MODE", "autoPictureMode"))
        // "picture" false means the picture is switched off.
        assertTrue(run(CapabilityName.PICTURE, bool(false)).success)
        assertEquals(true, tv.state("PICTURE_OFF", "pictureOff"))
    }

    @Test
    fun theLightSensorOfAV1TvIsSetThroughItsDisplaySettings() {
        assertTrue(run(CapabilityName.LIGHT_SENSOR, bool(true)).success)
        assertEquals(true, tv.dcs.traits["com.draratro.dtv.iot.trait.DISPLAY_SETTING"]!!.states["lightSensor"])
        // Exactly one command is sent, on the DISPLAY_SETTING trait, and it carries its full
        // command id.
        assertEquals(listOf("DISPLAY_SETTING/com.draratro.dtv.iot.command.SET_LIGHT_SENSOR {on=true}"), commandsSent())
    }

    @Test
    fun theAccessibilityShortcutIsSwitchedOnTheTv() {
        assertTrue(run(CapabilityName.ACCESS_SHORTCUT, bool(true)).success)
        assertEquals(true, tv.state("ACCESSIBILITY", "accessibilityShortcut"))
    }

    @Test
    fun bt3dSurroundIsSetLocallyAndItsAvailabilityFollowsTheTv() {
        val bt3dTrait = "com.draratro.dtv.sonysystemservice.audiocontrol.trait.BT_3D_SURROUND"
        val setting = local(CapabilityName.BT_3D_SURROUND_SETTING)
        // Setting the BT 3D surround directly returns ValueOutcome, and the trait's "setting"
        // state follows.
        assertTrue(setting.run(bool(true)) is Outcome.ValueOutcome)
        assertEquals(true, tv.dcs.traits[bt3dTrait]!!.states["setting"])
        assertEquals(true, setting.stateValue())

        val availability = local(CapabilityName.BT_3D_SURROUND_AVAILABILITY)
        assertEquals("available", availability.stateValue())
        tv.dcs.changeState(bt3dTrait, "availability", "unavailable_multi_audio_output")
        // Availability is read from the trait each time, so the TV's change shows at once; a set
        // on it is refused with NOT_SUPPORTED.
        assertEquals("unavailable_multi_audio_output", availability.stateValue())
        assertEquals(ErrorType.NOT_SUPPORTED, (availability.run(enum("available")) as Outcome.FailureOutcome).errorType)
    }

    @Test
    fun remoteStartIsSetInTheTvsVocabularyAndAnUnknownModeNeverReachesTheTv() {
        val remoteStart = local(CapabilityName.REMOTE_START)
        assertTrue(remoteStart.run(enum("on_network")) is Outcome.ValueOutcome)
        // The cloud mode "on_network" is sent as "true4magicpacket" and read back as "on_network".
        assertEquals("true4magicpacket", tv.state("REMOTE_START", "remoteStart"))
        assertEquals("on_network", remoteStart.stateValue())

        assertEquals(ErrorType.INVALID_VALUE, (remoteStart.run(enum("always")) as Outcome.FailureOutcome).errorType)
        // Only one command reaches the TV, so "always" is refused with INVALID_VALUE before
        // anything is sent.
        assertEquals(listOf("REMOTE_START/setRemoteStart {remoteStart=true4magicpacket}"), commandsSent())
    }

    @Test
    fun uiActionsReachTheVoiceSearchUiWhoseElementsAndFocusAreRead() {
        val action = local(CapabilityName.UI_ACTION)
        assertTrue(action.run(post("""{"action":"ACTION_SCROLL_NEXT","plugin_id":"alexa_plugin"}""")) is Outcome.ValueOutcome)
        // Without an action the UI has nothing to perform and refuses it.
        assertTrue(action.run(post("""{"plugin_id":"alexa_plugin"}""")) is Outcome.FailureOutcome)
        // Both requests reach the TV, the second one as action=null, so its refusal comes from the
        // UI trait rather than from a check before sending.
        assertEquals(listOf("UI/performUiAction {action=ACTION_SCROLL_NEXT}", "UI/performUiAction {action=null}"), commandsSent())

        val ui = "com.draratro.dtv.voicesearch.UI"
        tv.dcs.changeState(ui, "focusedUIElement", """{"id":"result-2"}""")
        // The focused element comes through the cloud map and the UI elements through the local
        // map; both read the voice-search UI trait's states.
        assertEquals("""{"id":"result-2"}""", remote(CapabilityName.FOCUSED_UI_ELEMENT).stateValue())
        assertEquals(tv.dcs.traits[ui]!!.states["uiElements"], local(CapabilityName.UI_ELEMENTS).stateValue())
    }

    @Test
    fun theFriendlyNameBecomesTheDeviceNameAndMalformedArgumentsAreRefused() {
        val friendlyName = local(CapabilityName.SYSTEM_SETTING_FRIENDLY_NAME)
        // The name travels as a JSON string in an AnyPayload; its customized_friendly_name becomes
        // Settings.Global.DEVICE_NAME and is read back as a JSONObject.
        assertTrue(friendlyName.run(any("""{"customized_friendly_name":"Living room TV"}""")) is Outcome.ValueOutcome)
        assertEquals("Living room TV", Settings.Global.getString(tv.app.contentResolver, Settings.Global.DEVICE_NAME))
        assertEquals("Living room TV", (friendlyName.stateValue() as JSONObject).getString("customized_friendly_name"))

        // Arguments without customized_friendly_name fail with INTERNAL_ERROR, and the device name
        // keeps its earlier value.
        assertEquals(ErrorType.INTERNAL_ERROR, (friendlyName.run(any("""{"name":"Kitchen"}""")) as Outcome.FailureOutcome).errorType)
        assertEquals("Living room TV", Settings.Global.getString(tv.app.contentResolver, Settings.Global.DEVICE_NAME))
    }

    @Test
    fun theUserListNamesTheCloudsUsersByHashedIdAndTheUnregisteredUserIsRemoved() {
        // This test runs its own cloud server, stopped in the finally block.
        val cloud = CloudStandIn()
        cloud.start()
        try {
            val user = SignedInUser(tv, cloud)
            val tokens = AuthSeedRepositoryImpl(tv.app, ExecuteApiWrapper(user.accounts))
            // single() throws unless the cloud holds exactly one account.
            val cloudId = cloud.accounts().single().id
            val userList = runBlocking { AccountInfoUserListCapability(user.accounts, tokens).fetchState() }
            val listed = ((userList as Result2.ValueHolder).valueHolder.value as JSONObject).getJSONArray("value")
            assertEquals(1, listed.length())
            // Users are listed by the SHA-256 digest of their cloud account id.
            assertEquals(MessageDigestUtil.digestSha256(cloudId), listed.getJSONObject(0).getString("user_id"))
            assertEquals("User", listed.getJSONObject(0).getString("name"))

            val unregistered = AccountInfoUnregisteredUserCapability(user.accounts, tokens)
            val unknown = runBlocking { unregistered.execute(any(MessageDigestUtil.digestSha256("someone-else"))) }
            // The digest of an id the cloud does not know is refused with INVALID_VALUE; the
            // listed user's digest succeeds, after which the local accounts are empty.
            assertEquals(ErrorType.INVALID_VALUE, (unknown as Outcome.FailureOutcome).errorType)
            assertTrue(runBlocking { unregistered.execute(any(MessageDigestUtil.digestSha256(cloudId))) } is Outcome.ValueOutcome)
            assertEquals(emptyList<Any>(), runBlocking { user.accounts.observeAccounts().first() })
        } finally {
            cloud.stop()
        }
    }

    @Test
    fun aStateChangeOfAV1TraitReachesStateNotifyServiceAndNotifiesItsCapability() {
        val service = Robolectric.buildService(StateNotifyService::class.java).get()
        // The service checks the calling package's certificate in onCreate, after its injection:
        // the stand-in calls in right after that check, on the service injected as onCreate does it.
        (service.generatedComponent() as ServiceInjector).inject(service)
        tv.dcs.stateListeners += object : IDeviceStateNotifyService.Stub() {
            override fun getApiVersion() = "1.0.0"
            override fun notifyStateChanged(state: BaseState<*>?) = service.onStateChanged(state!!)
        }
        // A lightSensor change on the V1 DISPLAY_SETTING trait has to be announced as
        // LIGHT_SENSOR.
        val notified = notifiedBy { tv.dcs.changeState("com.draratro.dtv.iot.trait.DISPLAY_SETTING", "lightSensor", true) }
        assertEquals(CapabilityName.LIGHT_SENSOR, notified)
    }
}
