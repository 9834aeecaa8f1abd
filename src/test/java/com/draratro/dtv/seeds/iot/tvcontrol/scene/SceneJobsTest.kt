/*
 * Runs the scene jobs through the app's component on a SceneRig TV and checks what they read from
 * the TV and store at the rig's cloud. Each test first prepares the TV (inputs and channels, or a
 * signed-in and registered account). It then calls the repository, worker or voice service under
 * test through tv.await, which blocks until the suspending call finishes. pictureMode builds the
 * SetEnum command that scene categories hold. debug joins the cloud's request log with the last 30
 * log lines (stack traces cut to 1500 characters) to serve as the failure message. The rig is
 * stopped after each test.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import app.inputs.InputEntry
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.ScenePictureMode
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import common.DataResult
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import scenemodel.Scene
import scenemodel.SceneCategory

/** The scene jobs, each through the app's graph, on a TV whose parts are stand-ins (SceneRig). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SceneJobsTest {
    private val tv = SceneRig()
    /**
     * A getter, so each use reads the rig's current cloud.
     */
    private val cloud get() = tv.rig.cloud

    @After
    fun stop() = tv.stop()

    private fun pictureMode(value: String) =
        MessageCommandGroup.SetEnum(CapabilityName.PICTURE_MODE, MessageCommand.SET, MessageArgs.SetEnum(value))

    private fun debug() = cloud.requests().toString() + org.robolectric.shadows.ShadowLog.getLogs().takeLast(30).joinToString("\n") { it.tag + ": " + it.msg + " " + (it.throwable?.stackTraceToString()?.take(1500) ?: "") }

    @Test
    fun sceneInputsChannelsAndPictureModesComeFromTheTv() {
        tv.twoInputsThreeChannels()
        tv.signedInTv()

        val inputs = tv.await { tv.component.inputEntryRepository.get().invoke() }
        // Types 0 and 1007 are TvInputInfo.TYPE_TUNER and TYPE_HDMI; only the tuner input carries
        // the service list id.
        assertEquals(
            listOf(Triple(0, "Antenna", listOf(SceneRig.LIST)), Triple(1007, "HDMI 1", null)),
            inputs.map { Triple(it.type, it.label, (it as InputEntry.InputEntryWithServices).serviceListIds) },
        )
        val channels = tv.await { tv.component.tvInputChannelSource.get().invoke(inputs[0]) }
        // Channel Three was inserted as not browsable and is left out.
        assertEquals(listOf("1" to "One", "2" to "Two"), channels.map { it.channelNumber to it.channelName })
        val modes = tv.await { tv.component.scenePictureModeProvider.get().getSupportedValues() }
        assertEquals(listOf(ScenePictureMode.M6.VIVID, ScenePictureMode.M6.STANDARD, ScenePictureMode.M6.CINEMA, ScenePictureMode.M6.STANDARD_GAME),
            modes,
        )
    }

    @Test
    fun presetScenesRegisterAtTheCloudAndTheSceneNotificationIsPosted() {
        val account = tv.signedInTv()
        // The cloud offers one preset scene for this TV with two picture_mode commands; the second
        // asks for a value the TV does not list.
        cloud.presetSceneCommands += mapOf(
            "room_type" to "living", "scene_name" to "Movie night", "preset_scene_id" to "movie",
            "scene_commands" to listOf(mapOf(
                "device_id" to account.deviceId,
                "commands" to listOf(
                    mapOf("name" to "picture_mode", "command" to "set", "args" to mapOf("value" to "cinema")),
                    mapOf("name" to "picture_mode", "command" to "set", "args" to mapOf("value" to "no-such-mode")),
                ),
            )),
        )

        val result = tv.rig.runWorker("com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker")

        assertEquals(debug(), ListenableWorker.Result.success(), result)
        val scene = cloud.scenes(cloud.accounts().single().id).single()
        assertEquals("Movie night", scene["scene_name"])
        assertEquals("movie", scene["preset_scene_id"])
        // The registered scene keeps only the cinema command, so the unsupported value was dropped
        // before registering.
        assertEquals(
            listOf(mapOf("device_id" to account.deviceId, "commands" to listOf(mapOf("name" to "picture_mode", "command" to "set", "args" to mapOf("value" to "cinema"))))),
            scene["scene_commands"],
        )
        // Registration also marks the current account as scene-registered.
        assertTrue(tv.await { tv.component.accountRepository.get().getCurrentAccount()!!.isSceneRegistered })
        // The scene feature notification is looked up under id 2 in the shadow
        // NotificationManager.
        val notification = shadowOf(tv.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(2)
        assertEquals(tv.app.getString(R.string.notification_scene_feature_title), shadowOf(notification).contentTitle.toString())
    }

    @Test
    fun anEditedSceneSettingIsSavedAtTheCloudAndReadBack() {
        val account = tv.signedInTv()
        val scenes = tv.component.deviceVoiceService.get()
        // A scene is created at the cloud and loaded back so its cloud-assigned id can be read; if
        // no single scene comes back, the debug output becomes the error.
        tv.await { scenes.setScene(Scene("Movie night", null, "movie", listOf(SceneCategory(account.deviceId, listOf(pictureMode("cinema")))))) }
        tv.await { scenes.loadScenes() }
        val sceneId = tv.await { scenes.observeState().first() }.singleOrNull()?.sceneId ?: error(debug())

        // As the scene screens do: the edit is kept locally, then sent for the scene shown.
        tv.await { scenes.saveLocalSceneSettings(sceneId, SceneCategory(account.deviceId, listOf(pictureMode("vivid")))) }
        // Sends the locally saved setting for this scene and device; success carries Unit.
        val sent = tv.await { scenes.updateRemoteSceneCommands(sceneId, account.deviceId) }

        assertEquals(DataResult.Success(Unit), sent)
        // The cloud now holds vivid in place of cinema, and a fresh load returns vivid as the
        // scene's only command.
        assertEquals(listOf(mapOf("device_id" to account.deviceId, "commands" to listOf(mapOf("name" to "picture_mode", "command" to "set", "args" to mapOf("value" to "vivid"))))),
            cloud.scenes(cloud.accounts().single().id).single()["scene_commands"])
        tv.await { scenes.loadScenes() }
        assertEquals(listOf(pictureMode("vivid")), tv.await { scenes.observeState().first() }.single().categories.single().commands)
    }
}
