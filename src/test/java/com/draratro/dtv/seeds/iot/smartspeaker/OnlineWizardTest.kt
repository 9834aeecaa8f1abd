package com.draratro.dtv.seeds.iot.smartspeaker

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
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
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvActivity
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity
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

/** The wizard online: the cloud stand-in and the distribution stand-in serving the policy; one account on the TV. */
@RunWith(RobolectricTestRunner::class)
class OnlineWizardTest {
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
        shadowOf(AccountManager.get(app)).addAccount(Account(ACCOUNT, "service.seeds"))
    }

    /** Launcher -> introduction -> (locale supported) policy; Accept when [accept]. */
    private fun walkToPolicy(accept: Boolean): FragmentActivity {
        Robolectric.buildActivity(InitialActivity::class.java).setup()
        settle()
        val activity = Robolectric.buildActivity(DeviceSetupActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        click(activity, R.id.ok)
        if (accept) click(activity, R.id.ok)
        return activity
    }

    /** The account chosen, the registration answers OK. */
    private fun walkToCompleteSignIn(): FragmentActivity {
        val activity = walkToPolicy(accept = true)
        click(activity, 0)
        shadowOf(activity).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, null)
        settle()
        return activity
    }

    private fun destination(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment).navController.currentDestination?.id

    @After
    fun stopServers() {
        dist.stop()
        cloud.stop()
    }

    @Test
    fun policyShowsItsTextAndAcceptSavesTheConsentVersion() {
        val activity = walkToPolicy(accept = false)
        assertTrue(screen(activity).toString(), screen(activity) is PrivacyPolicyFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.any { it.contains("We use your voice commands only to control this TV.") })
        click(activity, R.id.ok)
        val consent = runBlocking { component.privacyPolicyRepository.get().getConsentVersion() }
        assertEquals("2.0", (consent as DataResult.Success).data)
        assertEquals(R.id.selectAccountFragment, destination(activity))
    }

    @Test
    fun choosingTheAccountOpensTheRegistrationWithIt() {
        val activity = walkToPolicy(accept = true)
        assertTrue(texts(activity).containsAll(listOf(app.getString(R.string.select_account_title), ACCOUNT)))
        click(activity, 0)
        val registration = shadowOf(app).nextStartedActivity
        assertEquals(RegisterTvActivity::class.java.name, registration.component?.className)
        assertEquals(ACCOUNT, registration.getStringExtra("EXTRA_ACCOUNT_NAME"))
    }

    @Test
    fun registrationDoneShowsTheCompletedSignInAndRenameOpensRenameTv() {
        val activity = walkToCompleteSignIn()
        assertEquals(R.id.completeSignInFragment, destination(activity))
        click(activity, R.id.rename_tv)
        assertEquals(RenameTvActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    private companion object {
        const val ACCOUNT = "viewer@example.com"
    }
}
