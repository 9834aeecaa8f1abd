package com.draratro.dtv.seeds.iot.smartspeaker

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.navigation.fragment.NavHostFragment
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.click
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.screen
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.settle
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.texts
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment
import app.di.SeedsIotComponent
import common.DataResult
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.distribution.DistributionServer

/** The wizard's policy step with the distribution stand-in serving the policy. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyStepTest {
    @get:Rule val temp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    private val component get() = app.generatedComponent() as SeedsIotComponent
    private val cloud = ScreenRig.startCloud()
    private lateinit var dist: DistributionServer

    @Before
    fun startDistribution() {
        val content = temp.newFolder("content")
        File("stubs/standin/distribution/content").copyRecursively(content)
        System.setProperty("seeds.dist.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        dist = DistributionServer(content, temp.newFolder("published"))
        dist.start()
        // The TV is online: the policy screen checks for a network with internet before fetching.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun stopServers() {
        dist.stop()
        cloud.stop()
    }

    @Test
    fun policyShowsItsTextAndAcceptSavesTheConsentVersion() {
        Robolectric.buildActivity(InitialActivity::class.java).setup()
        settle()
        val activity = Robolectric.buildActivity(DeviceSetupActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        click(activity, R.id.ok)
        assertTrue(screen(activity).toString(), screen(activity) is PrivacyPolicyFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.any { it.contains("We use your voice commands only to control this TV.") })
        click(activity, R.id.ok)
        val consent = runBlocking { component.privacyPolicyRepository.get().getConsentVersion() }
        assertEquals("2.0", (consent as DataResult.Success).data)
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment).navController
        assertEquals(R.id.selectAccountFragment, nav.currentDestination?.id)
    }
}
