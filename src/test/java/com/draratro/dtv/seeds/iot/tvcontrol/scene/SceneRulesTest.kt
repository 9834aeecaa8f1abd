/*
 * Robolectric tests that build a SceneRig for each test and check the scene input list, tuner
 * channels, the preset-scene registration worker and the scene feature notification through the
 * app's component graph. Each test first sets up the rig's TV state (inputs, channel provider,
 * sign-in, model), then reads suspend results through tv.await. The rig is stopped after every
 * test. Notification id 2 is the scene notification in every assertion.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.tv.TvInputInfo
import androidx.work.ListenableWorker
import app.inputs.InputEntry
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.FeatureNotificationReceiver
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The rules and error paths the scene jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SceneRulesTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own rig and no
     * state carries over.
     */
    private val tv = SceneRig()

    @After
    fun stop() = tv.stop()

    private val notificationManager get() = tv.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Robolectric's shadow of the manager, whose getNotification(id) returns the posted
     * notification or null.
     */
    private val notifications get() = shadowOf(notificationManager)

    /**
     * The repository's value is invoked as a function; one test checks that it is a
     * GetSceneInputListUseCaseImpl.
     */
    private fun sceneInputs() = tv.await { tv.component.inputEntryRepository.get().invoke() }

    /** With the TV's own channel provider installed the graph takes the provider's path, whose queries need a platform-signed provider. */
    @Test
    fun anUnsignedChannelProviderYieldsNoTunerAndNoChannels() {
        tv.twoInputsThreeChannels()
        tv.vendorChannelProvider()
        tv.signedInTv()

        val inputs = sceneInputs()
        assertTrue(tv.component.inputEntryRepository.get() is GetSceneInputListUseCaseImpl)
        // Only HDMI is listed, because the tuner entry drops out when the provider's queries fail.
        assertEquals(listOf(TvInputInfo.TYPE_HDMI to "HDMI 1"), inputs.map { it.type to it.label })
        // A tuner entry built by hand with the rig's tuner id, so its channel query runs even
        // though the list left the tuner out.
        val tuner = InputEntry.InputEntryWithId(TvInputInfo.TYPE_TUNER, "Antenna", "Antenna", SceneRig.TUNER)
        assertEquals(emptyList<Any>(), tv.await { tv.component.tvInputChannelSource.get().invoke(tuner) })
    }

    /** The list needs a 2K/4K panel; a refusal is not kept, so the list comes once the panel qualifies. */
    @Test
    fun theInputListNeedsA2kOr4kPanelAndARefusalIsNotCached() {
        tv.twoInputsThreeChannels()
        tv.signedInTv()
        tv.model(destination = "DESTINATION_DVB_EU", panel = "PANEL_RESOLUTION_HD")
        // An HD panel gives an empty list, not an error.
        assertEquals(emptyList<Any>(), sceneInputs())

        // The same repository is asked again after the model changes, so a non-empty result shows
        // the first refusal was not stored.
        tv.model(destination = "DESTINATION_DVB_EU", panel = "PANEL_RESOLUTION_FHD")
        assertEquals(listOf("Antenna", "HDMI 1"), sceneInputs().map { it.label })
    }

    /** In North America the tuners' channels are offered as one "Channels" input over all their service lists. */
    @Test
    fun northAmericanTunersCollapseIntoOneChannelsInput() {
        tv.twoInputsThreeChannels()
        tv.signedInTv()
        tv.model(destination = "NA", panel = "QFHD")

        val inputs = sceneInputs()
        val channelsLabel = tv.app.getString(R.string.input_label_channels)
        // The collapsed entry has type 0, the string-resource label and the rig's single service
        // list, while HDMI keeps its own type with null service ids. The cast throws
        // ClassCastException if any entry is not InputEntryWithServices.
        assertEquals(
            listOf(Triple(0, channelsLabel, listOf(SceneRig.LIST)), Triple(TvInputInfo.TYPE_HDMI, "HDMI 1", null)),
            inputs.map { Triple(it.type, it.label, (it as InputEntry.InputEntryWithServices).serviceListIds) },
        )
    }

    @Test
    fun presetSceneRegistrationIsRetriedWhileTheCloudIsDown() {
        tv.signedInTv()
        tv.rig.cloud.outage = true

        // The worker is named by its class string and run through the rig; Result.retry() asks
        // WorkManager to run it again later.
        val result = tv.rig.runWorker("com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker")

        assertEquals(ListenableWorker.Result.retry(), result)
        assertFalse(tv.await { tv.component.accountRepository.get().getCurrentAccount()!!.isSceneRegistered })
        assertNull(notifications.getNotification(2))
    }

    /** The scene notification is posted again at later checks until the user opens it from its action. */
    @Test
    fun theSceneNotificationEndsWhenOpened() {
        val notify = tv.component.createNotifySceneFeatureUseCase()
        // A check with false and no earlier true posts nothing.
        tv.await { notify(false) }
        assertNull(notifications.getNotification(2))

        tv.await { notify(true) }
        // Cancelling acts as the user swiping the notification away.
        notificationManager.cancel(2) // dismissed
        tv.await { notify(false) }
        // A later check with false posts it again even after the dismissal.
        assertNotNull(notifications.getNotification(2))

        tv.app.sendBroadcast(Intent(tv.app, FeatureNotificationReceiver::class.java)
            .setAction("com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_FEATURE_NOTIFICATION")
            .putExtra("com.draratro.dtv.seeds.iot.smartspeaker.notification.EXTRA_NOTIFICATION_ID", 2))
        val preferences = tv.component.preferencesRepository.get()
        // The receiver's work finishes asynchronously, so the rig idles until the stored active
        // flag reads false.
        tv.rig.idleUntil { tv.await { preferences.getIsSceneFeatureNotificationActive().first() } == false }
        assertNull(notifications.getNotification(2))
        tv.await { notify(false) }
        // Once the notification has been opened, later checks post nothing.
        assertNull(notifications.getNotification(2))
    }
}
