/*
 * Robolectric tests that walk the online setup wizard: InitialActivity, then DeviceSetupActivity's
 * introduction, privacy policy, account choice and registration result, then PluginSetupActivity
 * up to the try-command page, plus the policy-updated notification. A cloud server from
 * ScreenRig.startCloud starts when each test instance is built. A DistributionServer starts in
 * startDistribution with its URL in seeds.dist.url, and one account named ACCOUNT is added to
 * AccountManager. The walk helpers build on one another, so each test begins at the step it
 * checks, and ScreenRig's settle, click, screen and texts drive and read the screens. stopServers
 * stops both servers and restores the remote-config defaults.
 */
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
import android.view.ViewTreeObserver
import privacypolicy.ui.PrivacyScrollListener
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.distribution.DistributionServer
import android.webkit.WebView
import android.content.Intent
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PrivacyPolicyActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationReceiver
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PluginSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.language.SetupSupportedLanguageFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupCompletedFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupLoginGuideFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandFragment
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config

/** The wizard online: the cloud stand-in and the distribution stand-in serving the policy; one account on the TV. */
@RunWith(RobolectricTestRunner::class)
class OnlineWizardTest {
    @get:Rule val temp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    /**
     * A getter, so each use asks the app for its generated component.
     */
    private val component get() = app.generatedComponent() as SeedsIotComponent
    /**
     * JUnit builds a new instance for each test, so each test gets its own cloud server.
     */
    private val cloud = ScreenRig.startCloud()
    private lateinit var dist: DistributionServer

    @Before
    fun startDistribution() {
        val content = temp.newFolder("content")
        File("stubs/standin/distribution/content").copyRecursively(content)
        // Port 0 makes the OS pick a free port, and use releases it before the server is built.
        System.setProperty("seeds.dist.url", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        dist = DistributionServer(content, temp.newFolder("published"))
        dist.start()
        // The TV is online: the policy screen checks for a network with internet before fetching.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // The single account the account-selection screen lists.
        shadowOf(AccountManager.get(app)).addAccount(Account(ACCOUNT, "service.seeds"))
    }

    /** Launcher -> introduction -> (locale supported) policy; Accept when [accept]. */
    private fun walkToPolicy(accept: Boolean): FragmentActivity {
        // The launcher forwards to DeviceSetupActivity. That started intent is taken from the
        // app's queue and used to build the wizard.
        Robolectric.buildActivity(InitialActivity::class.java).setup()
        settle()
        val activity = Robolectric.buildActivity(DeviceSetupActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        // The first OK leaves the introduction. A second OK accepts the policy.
        click(activity, R.id.ok)
        if (accept) click(activity, R.id.ok)
        return activity
    }

    /** The account chosen, the registration answers OK. */
    private fun walkToCompleteSignIn(): FragmentActivity {
        val activity = walkToPolicy(accept = true)
        // Passes 0 to ScreenRig.click. choosingTheAccountOpensTheRegistrationWithIt shows that
        // this starts the registration for ACCOUNT.
        click(activity, 0)
        // Returns RESULT_OK with no data for the registration intent, as the registration screen
        // would.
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
        // Puts back the defaults from remote_config_defaults, because one test replaces them with
        // a map.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /** Every WebView of the screen, depth first. */
    private fun webViews(view: android.view.View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun policyShowsItsTextAndAcceptSavesTheConsentVersion() {
        val activity = walkToPolicy(accept = false)
        assertTrue(screen(activity).toString(), screen(activity) is PrivacyPolicyFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.any { it.contains("We use your voice commands only to control this TV.") })
        assertTrue(shown.toString(), shown.contains("Privacy policy"))
        click(activity, R.id.ok)
        val consent = runBlocking { component.privacyPolicyRepository.get().getConsentVersion() }
        // "2.0" is the version of the policy the distribution server serves. Accept saves it as
        // the consent.
        assertEquals("2.0", (consent as DataResult.Success).data)
        assertEquals(R.id.selectAccountFragment, destination(activity))
        // The policy's scroll listener leaves the window with the policy's view.
        val observer = activity.window.decorView.viewTreeObserver
        // Reads ViewTreeObserver's private mOnScrollChangedListeners by reflection, then that
        // object's mData list. If there are no listeners the list is empty, so the check still
        // holds.
        val listeners = ViewTreeObserver::class.java.getDeclaredField("mOnScrollChangedListeners").apply { isAccessible = true }.get(observer)
        val data = listeners?.let { it.javaClass.getDeclaredField("mData").apply { isAccessible = true }.get(it) as List<*> }.orEmpty()
        assertTrue(data.toString(), data.none { it is PrivacyScrollListener })
    }

    @Test
    fun choosingTheAccountOpensTheRegistrationWithIt() {
        val activity = walkToPolicy(accept = true)
        assertTrue(texts(activity).containsAll(listOf(app.getString(R.string.select_account_title), ACCOUNT)))
        click(activity, 0)
        val registration = shadowOf(app).nextStartedActivity
        assertEquals(RegisterTvActivity::class.java.name, registration.component?.className)
        // The registration intent names the chosen account.
        assertEquals(ACCOUNT, registration.getStringExtra("EXTRA_ACCOUNT_NAME"))
    }

    @Test
    fun registrationDoneShowsTheCompletedSignInAndRenameOpensRenameTv() {
        val activity = walkToCompleteSignIn()
        assertEquals(R.id.completeSignInFragment, destination(activity))
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Signed in", "TV name", "Account")))
        // The rename button starts RenameTvActivity.
        click(activity, R.id.rename_tv)
        assertEquals(RenameTvActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    /** The plugin supports two languages, not this TV's: the list names the plugin (from the distribution) and both. */
    @Test
    @Config(qualifiers = "nl-rNL")
    fun unsupportedLocaleListsTheSupportedLanguagesAndNextOpensThePolicy() {
        // The remote config lists two languages (set once the app's repository has put in the defaults).
        component.firebaseRemoteConfigRepository.get()
        // Maps alexaplugin to en_US and ja_JP, neither of which is this TV's nl-NL locale.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("plugins_supported_language" to "{\"alexaplugin\": [\"en_US\", \"ja_JP\"]}"))
        val activity = walkToPolicy(accept = false)
        assertTrue(screen(activity).toString(), screen(activity) is SetupSupportedLanguageFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.contains("Voice control for Alexa"))
        // Both names are shown as one text, joined by a newline.
        val languages = app.getString(R.string.supported_language_en_us) + "\n" + app.getString(R.string.supported_language_ja_jp)
        assertTrue(shown.toString(), shown.contains(languages))
        click(activity, R.id.ok)
        assertTrue(screen(activity).toString(), screen(activity) is PrivacyPolicyFragment)
    }

    /**
     * Next on the completed sign-in checks Remote Start (its app is not a certified one here) and starts the plugin
     * setup: the login guide page, then, once the plugin has found the TV, setup completed and the try-command page.
     */
    @Test
    fun completedSignInGoesOnToThePluginSetupAndTheTryCommandPage() {
        val setup = walkToCompleteSignIn()
        // OK on the completed sign-in finishes the wizard and starts PluginSetupActivity.
        click(setup, R.id.ok)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PluginSetupActivity::class.java.name, next?.component?.className)
        assertEquals(DeviceSetupActivity::class.java.name, next.getStringExtra("com.draratro.dtv.seeds.iot.intent.extra.CALLER_ACTIVITY_NAME"))
        // getBooleanExtra defaults to true here, so false proves the extra was set to false.
        assertFalse(next.getBooleanExtra("com.draratro.dtv.seeds.iot.intent.extra.CAN_BACK_CALLER_ACTIVITY", true))
        assertTrue(setup.isFinishing)

        val activity = Robolectric.buildActivity(PluginSetupActivity::class.java, next).setup().get()
        settle()
        assertTrue(screen(activity).toString(), screen(activity) is SetupLoginGuideFragment)
        val guide = shadowOf(webViews(screen(activity).requireView()).single()).lastLoadedUrl
        // The login guide page is given dir=ltr for the default layout direction.
        assertTrue(guide, guide.endsWith("/alexaplugin/index.html?dir=ltr"))

        // Activating the plugin is what moves the setup from the login guide to setup completed.
        component.pluginControllerProvider.get().activate(PluginType.ALEXA)
        settle()
        assertTrue(screen(activity).toString(), screen(activity) is SetupCompletedFragment)
        assertTrue(texts(activity).toString(), texts(activity).any { it.contains("Alexa") })

        click(activity, R.id.ok)
        assertTrue(screen(activity).toString(), screen(activity) is TryCommandFragment)
        val page = shadowOf(webViews(screen(activity).requireView()).single()).lastLoadedUrl
        assertTrue(page, page.contains("/alexaplugin/index.html?tvname="))
        // The page URL points to a local file. The query is cut off and the file is read to check
        // the sample command.
        assertTrue(page, java.io.File(java.net.URI(page.substringBefore('?'))).readText().contains("Alexa, turn off the TV"))
    }

    /** The policy-updated notification's button: its receiver opens the policy screen, which shows the policy; Back closes it. */
    @Test
    fun policyNotificationOpensThePolicyScreen() {
        val open = Intent("com.draratro.dtv.seeds.iot.smartspeaker.notification.OPEN_PRIVACY_POLICY")
            .setClass(app, PrivacyPolicyUpdatedNotificationReceiver::class.java)
        // Calls the receiver directly, with the intent it would receive from the notification
        // button.
        PrivacyPolicyUpdatedNotificationReceiver().onReceive(app, open)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, next?.component?.className)
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, next).setup().get()
        settle()
        assertTrue(screen(activity).toString(), screen(activity) is PrivacyPolicyFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.any { it.contains("We use your voice commands only to control this TV.") })
        // The policy screen reached from the notification shows a Back button, and its close
        // action finishes the activity.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.back)))
        click(activity, R.id.close)
        assertTrue(activity.isFinishing)
    }

    private companion object {
        /**
         * The account name added in startDistribution, expected on the selection screen and in the
         * registration intent.
         */
        const val ACCOUNT = "viewer@example.com"
    }
}
