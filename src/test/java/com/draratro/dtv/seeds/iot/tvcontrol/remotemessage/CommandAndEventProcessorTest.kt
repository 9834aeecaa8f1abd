/*
 * Drives CommandAndEventProcessor with push messages shaped like the cloud's, against a TV whose
 * Device Control Service records each call it receives. Each test then reads back the TV's states
 * and the results the cloud collected. start builds the processor by hand from the TV's component;
 * one signed-in account set is shared by the device-discovered listener, the seed repository and
 * the processor itself. push wraps a body into the message map and runs it to completion on the
 * test thread, so its effects are visible as soon as it returns. The tests cover command ordering
 * and filtering, empty and unknown messages, and the mode, privacy and current-account checks.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import app.account.Account
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SignedInUser
import com.draratro.dtv.seeds.iot.tvcontrol.capability.TvUnderTest
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.ExecuteApiWrapper
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.IotSeedRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import standin.cloud.CloudStandIn
import standin.cloud.MessageResultStandIn
import standin.launcher.DeviceModeProviderStandIn
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

/**
 * A push message as the cloud sends it goes through CommandAndEventProcessor: its commands change the
 * TV's Device Control Service and the result reaches the cloud's message-result endpoint.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CommandAndEventProcessorTest {
    private lateinit var tv: TvUnderTest
    private val cloud = CloudStandIn()
    /**
     * Reads what the cloud received at its message-result endpoint; each successful command push
     * adds one entry.
     */
    private val messageResults = MessageResultStandIn(cloud)
    /**
     * device-1 is the device id every pushed message carries and the one a result must echo back.
     */
    private val account = Account("user@example.com", "device-1", true)

    private lateinit var processor: CommandAndEventProcessor

    @Before
    fun start() {
        cloud.start()
        tv = TvUnderTest()
        val app = tv.app
        val component = tv.component
        val accounts = SignedInUser(tv, cloud, account).accounts
        val holder = component.getCapabilities.get()
        processor = CommandAndEventProcessor(
            app,
            tv.commandProcessor(),
            EventMessageListeners(DeviceDiscoveredEventMessageListener(accounts, component.pluginControllerProvider.get())),
            MessageCommandGroupFactoryBuilder(holder),
            component.eventBusProvider.get(),
            IotSeedRepositoryImpl(app, accounts, ExecuteApiWrapper(accounts), component.seedsCloudApi.get()),
            accounts,
            component.privacyPolicyRepository.get(),
            component.getDeviceState.get(),
        )
    }

    @After
    fun stop() {
        cloud.stop()
        // tv is lateinit and set only after cloud.start(). If start fails before that point, the
        // cloud is still stopped and the unset tv is not touched.
        if (::tv.isInitialized) tv.stop()
    }

    private fun push(body: String, type: String = "command") = runBlocking {
        processor.processMessage(
            mapOf(
                "type" to type, "message_id" to "m-1", "body" to body,
                "endpoint" to "http://127.0.0.1:8088", "device_id" to account.deviceId,
            )
        )
    }

    @Test
    fun aMessageOfSeveralCommandsChangesTheTvAndSendsTheResultWithTheNewStates() {
        push(
            """{"commands":[
                {"name":"volume","command":"set","args":{"value":150}},
                {"name":"no_such_capability","command":"set","args":{"value":true}},
                {"name":"mute","command":"set","args":{"value":true}},
                {"name":"input","command":"post","args":{"value":"HDMI 2"}},
                {"name":"power","command":"set","args":{"value":true}}
            ]}"""
        )
        assertEquals(true, tv.state("SPEAKER", "mute"))
        assertEquals("HDMI 2", tv.state("INPUT", "currentInput"))
        // Volume was asked for 150, yet the TV holds 20, so the state checked is the one the TV
        // reports, not the requested value.
        assertEquals(20, tv.state("SPEAKER", "volume"))
        // Run by priority: power, then input, then the two speaker commands in message order.
        assertEquals(
            listOf("POWER/setPower", "INPUT/setInput", "SPEAKER/setVolumeAbsolute", "SPEAKER/setMute"),
            tv.dcs.received.map { it.substringAfter("trait.").substringBefore(' ') },
        )

        val result = messageResults.results().single()
        assertEquals("m-1", result.messageId)
        assertEquals(account.deviceId, result.body["device_id"])
        // Not every command succeeded: the first error is the unknown capability's.
        assertEquals("failure", result.body["result"])
        assertEquals("ERR_COMMAND_NOT_UNDERSTOOD", result.body["error"])
        val reports = result.body["reports"] as Map<*, *>
        // volume is absent from the changes although its command reached the TV; the remaining
        // three are listed in run order.
        assertEquals(listOf("power", "input", "mute"), reports["changes"])
        val states = (reports["states"] as List<*>).associate { (it as Map<*, *>)["name"] to it["value"] }
        assertEquals(true, states["mute"])
        // The states come from the result body, where volume is compared as the double 20.0,
        // unlike the integer read from the TV.
        assertEquals(20.0, states["volume"])
    }

    @Test
    fun turningThePowerOffRunsOnlyThePowerCommands() {
        // Mute and power-off arrive together: only power runs, mute stays false, and power is the
        // sole reported change.
        push("""{"commands":[{"name":"mute","command":"set","args":{"value":true}},{"name":"power","command":"set","args":{"value":false}}]}""")
        assertEquals(false, tv.state("POWER", "power"))
        assertEquals(false, tv.state("SPEAKER", "mute"))
        val result = messageResults.results().single().body
        assertEquals("success", result["result"])
        assertEquals(listOf("power"), (result["reports"] as Map<*, *>)["changes"])
    }

    @Test
    fun selectingMediaDropsThePictureModeCommand() {
        // picture_mode and select_media arrive in one message. The picture mode stays at standard,
        // only select_media is reported as changed, and the result body is the failure message.
        push(
            """{"commands":[{"name":"picture_mode","command":"set","args":{"value":"cinema"}},
                {"name":"select_media","command":"post","args":{"contentId":"movie-7","packageName":"com.example.video"}}]}"""
        )
        assertEquals("movie-7", tv.state("MEDIA_SELECTOR", "currentContent"))
        assertEquals("standard", tv.state("PICTURE_MODE", "currentPictureMode"))
        val result = messageResults.results().single().body
        assertEquals(result.toString(), listOf("select_media"), (result["reports"] as Map<*, *>)["changes"])
    }

    @Test
    fun aBodyWithoutCommandsIsAnsweredAndAnUnknownEventIsSkipped() {
        // An empty body is still answered with success. An event with an unrecognised name adds no
        // second result, so the count stays at 1.
        push("{}")
        assertEquals("success", messageResults.results().single().body["result"])
        push("""{"name":"Other.Event","details":{}}""", type = "event")
        assertEquals(1, messageResults.results().size)
    }

    @Test
    fun inKidsModeNoCommandRuns() {
        // The mode is class-wide state, so the finally block sets it back to 0 even if push
        // throws. The provider is registered under its authority so the processor's mode query
        // reaches it.
        DeviceModeProviderStandIn.mode = 3
        try {
            Robolectric.setupContentProvider(DeviceModeProviderStandIn::class.java, DeviceModeProviderStandIn.AUTHORITY)
            push("""{"commands":[{"name":"mute","command":"set","args":{"value":true}}]}""")
        } finally {
            DeviceModeProviderStandIn.mode = 0
        }
        assertEquals(false, tv.state("SPEAKER", "mute"))
        val result = messageResults.results().single().body
        assertEquals("failure", result["result"])
        assertEquals("ERR_NOT_SUPPORTED_IN_CURRENT_MODE", result["error"])
    }

    @Test
    fun theCurrentAccountWithAnUnconfirmedPrivacyPolicyRunsNoCommand() {
        runBlocking {
            // Selecting this account on the TV makes it the current one; its privacy policy stays
            // unconfirmed, so the mute command is refused.
            tv.component.authenticationRepositoryProvider.get().get().updateData { it.toBuilder().setSelectedAccountName(account.name).build() }
        }
        push("""{"commands":[{"name":"mute","command":"set","args":{"value":true}}]}""")
        assertEquals(false, tv.state("SPEAKER", "mute"))
        assertEquals("ERR_PRIVACY_POLICY_UPDATED", messageResults.results().single().body["error"])
    }

    @Test
    fun aDeviceDiscoveredEventActivatesThePluginOnlyForTheCurrentAccount() {
        val plugins = tv.component.pluginControllerProvider.get()
        val discovered = """{"name":"Device.Discovered","details":{"plugin_id":"alexa_plugin"}}"""
        // The message's account is not the one selected on the TV: no plugin is activated.
        push(discovered, type = "event")
        assertFalse(plugins.isActive(PluginType.ALEXA))

        runBlocking {
            // The same event is pushed a second time, now with the message's account selected on
            // the TV, and the plugin becomes active.
            tv.component.authenticationRepositoryProvider.get().get().updateData { it.toBuilder().setSelectedAccountName(account.name).build() }
        }
        push(discovered, type = "event")
        assertTrue(plugins.isActive(PluginType.ALEXA))
        // An event is not a command: no result goes back to the cloud.
        assertEquals(emptyList<Any>(), messageResults.results())
    }
}
