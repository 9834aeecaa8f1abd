/*
 * Robolectric tests that open SettingsActivity for a TV already registered to an account, then
 * check what its menu and content panes show and which screens or activities each row opens.
 * Before each test, standIns registers the TV and its account with a CloudRig, starts a
 * DistributionServer whose URL is put in the seeds.dist.url system property, and gives the active
 * network the internet capability. stopStandIns undoes this afterwards. The app does its downloads
 * and cloud calls off the main thread, so every check waits through waitFor, which turns the main
 * looper until a condition holds. The helpers walk the nested NavHostFragments to reach the screen
 * shown in the main host and, one level deeper, the fragment in the select_content pane.
 */
package com.draratro.dtv.seeds.iot.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.cloud.CloudApi
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol.DisablingVoiceControlFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikDialogActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikFragment
import com.draratro.dtv.seeds.iot.smartspeaker.locale.Language
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.language.SetupSupportedLanguageFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.OssMenuFragment
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity
import com.draratro.dtv.seeds.iot.tvcontrol.cloud.CloudRig
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.draratro.dtv.smarthome.common.util.dialog.ButtonDialogFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.distribution.DistributionServer

/**
 * SettingsActivity of a TV that is set up: its panes (menu, content) with the cloud, the distribution server and the
 * Device Control Service stand-ins. The DCS is handed over behind DeviceControlManager's certificate check, the
 * account behind CertChecker.checkAuthenticator (see CloudRig); every other check stays in force.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsScreensTest {
    /**
     * JUnit deletes these folders after each test, so every test gets fresh copies of the content
     * and published folders.
     */
    @get:Rule val temp = TemporaryFolder()

    /**
     * Set in standIns. stopStandIns checks isInitialized before using it, because setup can fail
     * before the assignment.
     */
    private lateinit var rig: CloudRig
    private lateinit var distribution: DistributionServer

    @Before
    fun standIns() {
        // Registers the TV under EMAIL with the name TV_NAME and returns its device id.
        // keepAccount then ties the account to that id on the TV side.
        rig = CloudRig()
        val deviceId = rig.tvRegisters(EMAIL, TV_NAME)
        rig.keepAccount(EMAIL, deviceId)
        // the account chosen in the setup wizard
        rig.await { rig.component.accountRepository.get().setSmartSpeakerSelectedAccountName(EMAIL) }
        // The Settings pane and the voice-control page read this name, and the tests expect it in
        // their texts and URLs.
        rig.tvName = TV_NAME
        val content = temp.newFolder("content")
        // The path is relative to the working directory. The server is given a copy of the
        // checked-in content inside the temporary folder.
        File("stubs/standin/distribution/content").copyRecursively(content)
        System.setProperty("seeds.dist.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        distribution = DistributionServer(content, temp.newFolder("published"))
        distribution.start()
        // The TV is online: the policy screen checks for a network with internet before fetching.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun stopStandIns() {
        // Shutdown order is the notify provider first (its suspend terminate run inside
        // runBlocking), then the distribution server, then the rig.
        if (::rig.isInitialized) runBlocking { rig.component.notifyProvider.get().terminate() }
        if (::distribution.isInitialized) distribution.stop()
        if (::rig.isInitialized) rig.stop()
        // Clears the property so that the next test does not inherit this test's port.
        System.clearProperty("seeds.dist.url")
    }

    /** Turns the main looper until [done] (the app's downloads and cloud calls run on other threads). */
    private fun waitFor(done: () -> Boolean) {
        // Waits for at most 90 seconds of wall-clock time.
        val deadline = System.currentTimeMillis() + 90_000
        // Each pass idles the rig once and sleeps 20 ms, which gives the worker threads time to
        // post their results. The loop itself never fails and simply stops at the deadline.
        while (!done() && System.currentTimeMillis() < deadline) rig.idleUntil { true }.also { Thread.sleep(20) }
        // After the loop, done is handed to rig.idleUntil once more. A call like waitFor { true }
        // therefore just idles the looper once.
        rig.idleUntil(done)
    }

    /** SettingsActivity after its first visit (the scene dialog was seen then). */
    private fun open(): FragmentActivity {
        // Only open marks the dialog as shown. firstVisit skips this, which lets
        // theFirstVisitShowsTheSceneDialogOnce see the dialog.
        rig.component.sceneDialogStore.get().markSceneDialogShown()
        return firstVisit()
    }

    private fun firstVisit(): FragmentActivity = launch().get()

    /**
     * Returns the controller, not just the activity, so a test can drive the lifecycle itself. It
     * waits for three menu rows, a content view, and then the Alexa pane's QR drawable.
     */
    private fun launch() =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().also { controller ->
            val activity = controller.get()
            // the first row (Alexa) has the focus: its pane opens and loads its content
            waitFor { menuNames(activity).size == 3 && contentFragment(activity)?.view != null }
            awaitAlexaPane(activity)
        }

    private fun menu(activity: FragmentActivity): ViewGroup = activity.findViewById(R.id.menu)

    private fun content(activity: FragmentActivity): View = activity.findViewById(R.id.select_content)

    /**
     * A row without a name TextView, or with null text, yields "". This is why the expected menu
     * has "" in the middle.
     */
    private fun menuNames(activity: FragmentActivity): List<String> {
        val menu = menu(activity)
        return (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView?>(R.id.name)?.text?.toString() ?: "" }
    }

    /**
     * Walks depth first and drops any view that is not VISIBLE together with its whole subtree, so
     * INVISIBLE or GONE text never counts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Activity-scoped, so this is the same FocusViewModel instance the panes use. In the tests,
     * fragmentType 0 means the menu has focus and 1 means the content has focus.
     */
    private fun focus(activity: FragmentActivity) =
        ViewModelProvider(activity)[FocusViewModel::class.java]

    /**
     * Goes main_fragment host, then its primary fragment, then that fragment's select_content
     * host, then its primary fragment. The `!!` throws if the main host has no primary fragment
     * yet.
     */
    private fun contentFragment(activity: FragmentActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment
        val settingDevice = host.childFragmentManager.primaryNavigationFragment!!
        val contentHost = settingDevice.childFragmentManager.findFragmentById(R.id.select_content) as NavHostFragment
        return contentHost.childFragmentManager.primaryNavigationFragment
    }

    /**
     * The Alexa pane counts as loaded once its FAQ QR image has a drawable. The safe cast gives
     * false while another pane is shown.
     */
    private fun alexaPaneLoaded(activity: FragmentActivity) =
        (contentFragment(activity) as? AlexaAssistantFragment)?.binding?.faqUrlQrcodeImage?.drawable != null

    private fun awaitAlexaPane(activity: FragmentActivity) = waitFor { alexaPaneLoaded(activity) }

    private fun openAlexaPane(activity: FragmentActivity): AlexaAssistantFragment {
        // Focusing the first row is enough to open its pane. No click is needed.
        menu(activity).getChildAt(0).requestFocus()
        awaitAlexaPane(activity)
        return contentFragment(activity) as AlexaAssistantFragment
    }

    @Test
    fun theMenuListsTheRemoteConfigPluginsAndSettings() {
        val activity = open()
        // The middle row shows no name text, so it reads as "".
        assertEquals(listOf("Alexa", "", "Settings"), menuNames(activity))
    }

    @Test
    fun theFirstVisitShowsTheSceneDialogOnce() {
        // Without markSceneDialogShown, the launch shows the scene dialog.
        val first = firstVisit()
        waitFor { sceneDialog(first)?.dialog?.isShowing == true }
        val dialog = sceneDialog(first)!!.requireDialog()
        assertEquals(first.getString(R.string.scene_dialog_title), dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        // The dialog's first button dismisses it and leaves the navigation on
        // settingDeviceFragment.
        dialog.findViewById<View>(R.id.first_button).performClick()
        waitFor { sceneDialog(first) == null }
        assertEquals(R.id.settingDeviceFragment, host(first).navController.currentDestination?.id)

        // This launch also skips markSceneDialogShown, so seeing no dialog proves the app recorded
        // the first showing itself.
        val second = firstVisit()
        // Idles once so that a dialog, if one were due, would have been added.
        waitFor { true }
        assertEquals(R.id.settingDeviceFragment, host(second).navController.currentDestination?.id)
        assertNull(sceneDialog(second))
    }

    @Test
    fun theSettingsPaneShowsAccountTvNameSceneModePolicyAndLicences() {
        val activity = open()
        // Row index 2 is Settings, as listed in theMenuListsTheRemoteConfigPluginsAndSettings.
        menu(activity).getChildAt(2).requestFocus()
        // The account row shows the email followed by " (viewer)".
        waitFor { texts(content(activity)).containsAll(listOf("$EMAIL (viewer)", TV_NAME)) }
        val shown = texts(content(activity))
        assertTrue(shown.toString(), shown.containsAll(listOf("$EMAIL (viewer)", TV_NAME, "TV name", "Account", "Edit scenes", "Privacy policy", "Open source licenses")))
    }

    @Test
    fun eachSettingsRowOpensWhatItsLabelSays() {
        // Each call opens a new activity, because the first one navigates away from the Settings
        // pane.
        fun settingsPane() = open().also { activity ->
            menu(activity).getChildAt(2).requestFocus()
            waitFor { texts(content(activity)).containsAll(listOf("$EMAIL (viewer)", TV_NAME)) }
        }
        val activity = settingsPane()
        activity.findViewById<View>(R.id.tv_name_container).performClick()
        // nextStartedActivity removes the intent from the queue, so the following clicks are
        // checked separately.
        assertEquals(RenameTvActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<View>(R.id.open_source_license_container).performClick()
        waitFor { screen(activity) is OssMenuFragment }
        // single() also requires the licence screen to show exactly one visible text.
        assertTrue(texts(screen(activity)!!.requireView()).single().contains("Apache License 2.0"))

        val another = settingsPane()
        another.findViewById<View>(R.id.privacy_policy_container).performClick()
        waitFor { screen(another) is PrivacyPolicyFragment && POLICY in texts(screen(another)!!.requireView()) }
    }

    @Test
    fun theAccountRowUnlinksTheTvOnlyWhenConfirmed() {
        val activity = open()
        menu(activity).getChildAt(2).requestFocus()
        waitFor { texts(content(activity)).containsAll(listOf("$EMAIL (viewer)", TV_NAME)) }
        // The cloud-side user id, which the unlink request must carry.
        val userId = rig.cloud.accounts().single { it.email == EMAIL }.id
        // Reads the first value the accounts flow emits, through rig.await.
        fun accounts() = rig.await { rig.component.accountRepository.get().observeAccounts().first() }
        // Clicks the account row, checks the for-result intent carries the user id, then resolves
        // the target class from the package manager and builds it with a copy of that intent.
        fun confirmation(): Pair<Intent, FragmentActivity> {
            activity.findViewById<View>(R.id.account_container).performClick()
            val ask = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(userId, ask.getStringExtra("EXTRA_USER_ID"))
            val screen = Class.forName(activity.packageManager.resolveActivity(ask, 0)!!.activityInfo.name)
            return ask to Robolectric.buildActivity(screen.asSubclass(FragmentActivity::class.java), Intent(ask)).setup().get().also { waitFor { true } }
        }
        // Calls onGuidedActionClicked directly with the action found by the resource id.
        fun click(unlink: FragmentActivity, id: Int) =
            (screen(unlink) as GuidedStepSupportFragment).run { onGuidedActionClicked(findActionById(id.toLong())) }

        val (_, cancelled) = confirmation()
        assertTrue(texts(cancelled.window.decorView).contains("Unlink this TV?"))
        // The description holds two lines and a single BulletSpan.
        val bullets = cancelled.findViewById<TextView>(R.id.guidance_description).text as Spanned
        assertEquals("Unlinking this TV removes it from your account.\nVoice control is turned off.", bullets.toString())
        assertEquals(1, bullets.getSpans(0, bullets.length, BulletSpan::class.java).size)
        // Cancel finishes with RESULT_CANCELED, leaving the cloud device and the local account in
        // place.
        click(cancelled, R.id.cancel)
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertEquals(1, rig.cloud.devicesOf(userId).size)
        assertEquals(1, accounts().size)

        // A second confirmation, this time accepted. It removes the cloud device and the local
        // account and shows a toast.
        val (ask, unlinking) = confirmation()
        click(unlinking, R.id.ok)
        waitFor { unlinking.isFinishing }
        assertTrue(rig.cloud.devicesOf(userId).isEmpty())
        assertTrue(accounts().isEmpty())
        assertEquals("This TV is unlinked from your account.", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(unlinking).resultCode)
        // Delivers the unlink result back to the settings activity, as the framework would.
        shadowOf(activity).receiveResult(ask, shadowOf(unlinking).resultCode, shadowOf(unlinking).resultIntent)
    }

    @Test
    fun theAlexaPaneShowsTheFaqAsQrCode() {
        val activity = open()
        val pane = openAlexaPane(activity)
        val qr = (pane.binding!!.faqUrlQrcodeImage.drawable as BitmapDrawable).bitmap
        // The QR bitmap is rendered at the width given by the alexaFaqUrlQrCodeImageWidth
        // dimension.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.alexaFaqUrlQrCodeImageWidth), qr.width)
        assertTrue(texts(content(activity)).toString(), texts(content(activity)).contains("Alexa"))
    }

    @Test
    fun theAlexaPaneOpensDisablingVoiceControlWithTheTvName() {
        val activity = open()
        openAlexaPane(activity).binding!!.disablingVoiceControlContainer.performClick()
        // Finds the first WebView depth first, or null if there is none.
        fun webView(view: View): WebView? =
            view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
        // Waits until the voice-control screen's WebView has loaded a URL.
        waitFor { (screen(activity) as? DisablingVoiceControlFragment)?.view?.let(::webView)?.let { shadowOf(it).lastLoadedUrl } != null }
        val page = shadowOf(webView(screen(activity)!!.requireView())).lastLoadedUrl
        // The TV name goes into the query URL-encoded, with the space written as %20.
        assertTrue(page, page.contains("SeedsIotService_DisablingVoiceControl/index.html?tvname=Living%20Room%20TV"))
    }

    /** On a language the plugin supports (en_US), the supported-languages row goes on to the privacy policy. */
    @Test
    fun theSupportedLanguagesRowOnASupportedLanguageOpensThePolicy() {
        val activity = open()
        openAlexaPane(activity).binding!!.supportedLanguageContainer.performClick()
        waitFor { screen(activity) is PrivacyPolicyFragment && POLICY in texts(screen(activity)!!.requireView()) }
        // The supported-languages screen never entered the back stack, not even briefly.
        assertTrue(host(activity).navController.currentBackStack.value.none { it.destination.id == R.id.setupSupportedLanguageFragment })
    }

    @Test
    @Config(qualifiers = "nl-rNL")
    fun theSupportedLanguagesRowListsTheLanguagesOnALanguageTheTvLacksAndNextOpensThePolicy() {
        val activity = open()
        openAlexaPane(activity).binding!!.supportedLanguageContainer.performClick()
        waitFor { (screen(activity) as? SetupSupportedLanguageFragment)?.view?.let { "Voice control for Alexa" in texts(it) } == true }
        // All languages appear in one text. The line starting with "English" must also name
        // Japanese (Japan).
        assertTrue(texts(screen(activity)!!.requireView()).single { it.startsWith("English") }.contains("Japanese (Japan)"))
        (screen(activity) as GuidedStepSupportFragment).run { onGuidedActionClicked(findActionById(R.id.ok.toLong())) }
        waitFor { screen(activity) is PrivacyPolicyFragment }
    }

    @Test
    fun dpadMovesTheFocusBetweenMenuAndContent() {
        val activity = open()
        val focus = focus(activity)
        assertEquals(0, focus.fragmentType.value)
        // DPAD_RIGHT from the menu moves focus to the content, and fragmentType becomes 1 at once,
        // before any idling.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(1, focus.fragmentType.value)
        waitFor { content(activity).findFocus() != null }
        // DPAD_LEFT returns to the menu, which sets fragmentType back to 0.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(0, focus.fragmentType.value)
        waitFor { menu(activity).findFocus() != null }
    }

    @Test
    fun inRightToLeftLayoutsTheDpadKeysAreSwapped() {
        // Adds right-to-left layout to the current qualifiers. It must be set before the activity
        // is built.
        RuntimeEnvironment.setQualifiers("+ldrtl")
        val activity = open()
        val focus = focus(activity)
        // In RTL, LEFT goes to the content (1) and RIGHT comes back to the menu (0).
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(1, focus.fragmentType.value)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(0, focus.fragmentType.value)
    }

    @Test
    fun aLocaleChangeClosesTheSettings() {
        val activity = open()
        // A system locale change makes the settings activity finish.
        activity.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        waitFor { activity.isFinishing }
    }

    @Test
    fun onRestartTheSetupOpensOnlyOnceTheTvIsGoneFromTheCloud() {
        // Activates the Alexa plugin before launch. Open is not used because this test needs the
        // controller.
        rig.component.pluginControllerProvider.get().activate(PluginType.ALEXA)
        rig.component.sceneDialogStore.get().markSceneDialogShown()
        val controller = launch()
        val activity = controller.get()
        // Records how many GET /devices requests the cloud has seen, cycles the activity through
        // stop and restart, then waits for the count to grow. This proves each restart asks the
        // cloud for the device list.
        fun restartChecked() {
            val listed = rig.cloud.requests().count { it == "GET /devices" }
            controller.pause().stop().restart().start().resume()
            waitFor { rig.cloud.requests().count { it == "GET /devices" } > listed }
        }
        restartChecked()
        // While the TV is still listed, a restart starts nothing and keeps the activity open.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)

        // the TV is removed from the user's devices elsewhere (on the phone)
        val deviceId = rig.cloud.devicesOf(rig.cloud.accounts().first { it.email == EMAIL }.id).single().id
        (URL("http://127.0.0.1:8088/devices/$deviceId").openConnection() as HttpURLConnection).run {
            requestMethod = "DELETE"
            setRequestProperty("Authorization", "Bearer " + rig.cloud.signIn(EMAIL, "viewer"))
            setRequestProperty("x-api-key", activity.getString(R.string.seeds_api_key))
            check(responseCode == 200)
        }
        // Once the device is gone, the next restart finishes the activity and starts
        // InitialActivity.
        restartChecked()
        waitFor { activity.isFinishing }
        assertEquals(InitialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theVoiceSearchTutorialIsNotStartedWhenItsCertificateCheckFails() {
        val activity = open()
        val pane = openAlexaPane(activity)
        // the voice-search app is on the TV, but not signed with the certificate CertChecker expects
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.draratro.dtv.voicesearch"
            applicationInfo = ApplicationInfo().apply { packageName = "com.draratro.dtv.voicesearch" }
        })
        // Neither the tutorial row nor the settings row starts an activity.
        pane.binding!!.voiceSearchTutorialContainer.performClick()
        pane.binding!!.voiceSearchSettingsContainer.performClick()
        waitFor { true }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * The top-level NavHostFragment of the activity. screen reads its primary fragment, one level
     * above contentFragment.
     */
    private fun host(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment

    private fun screen(activity: FragmentActivity): Fragment? = host(activity).childFragmentManager.primaryNavigationFragment

    /**
     * The first ButtonDialogFragment among the host's children, or null once it is dismissed.
     */
    private fun sceneDialog(activity: FragmentActivity) =
        host(activity).childFragmentManager.fragments.filterIsInstance<ButtonDialogFragment>().firstOrNull()

    private fun openVoicePortal(activity: FragmentActivity): JalbeVikFragment {
        openAlexaPane(activity).binding!!.seeCommandContainer.performClick()
        // The portal counts as ready once its view model holds content.
        waitFor { (screen(activity) as? JalbeVikFragment)?.viewModel?.content?.value != null }
        return screen(activity) as JalbeVikFragment
    }

    /**
     * Only the texts inside voice_portal_view, so the language spinner and buttons are not
     * counted.
     */
    private fun phrases(portal: JalbeVikFragment) = texts(portal.requireView().findViewById(R.id.voice_portal_view))

    @Test
    fun theVoicePortalShowsPhrasesWithTheTvNameInTheChosenLanguage() {
        val activity = open()
        val portal = openVoicePortal(activity)
        waitFor { phrases(portal).contains("Alexa, turn off $TV_NAME") }
        // The position of ja_JP in the view model's language list, used as the spinner index.
        val japanese = portal.viewModel.supportedLanguages.value!!.indexOfFirst { it.localeCode == "ja_JP" }
        portal.binding!!.languageSpinner.setSelection(japanese)
        waitFor { phrases(portal).contains("アレクサ、${TV_NAME}を消して") }
        // After the switch, no phrase keeps the English wake word.
        assertTrue(phrases(portal).none { it.contains("Alexa") })
    }

    @Test
    fun aVoicePortalWithNoSelectableLanguageStopsLoading() {
        // A view model built by the rig with no screen attached.
        val portal = rig.viewModel(JalbeVikViewModel::class.java)
        portal.supportedLanguages.value = listOf(Language.JA_JP)
        // -1 means no language is selected.
        portal.selectedLanguageIndex.value = -1
        portal.fetchJalbeVikContent(PluginType.ALEXA)
        waitFor { true }
        // assertEquals(false, …) rather than assertFalse, so a null loading value also fails.
        assertEquals(false, portal.loading.value)
    }

    @Test
    fun leavingTheVoicePortalAsksForConfirmationOnlyTheFirstTime() {
        val activity = open()
        val portal = openVoicePortal(activity)
        portal.binding!!.closeButton.performClick()
        // The first close asks for confirmation through JalbeVikDialogActivity, started for a
        // result.
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(JalbeVikDialogActivity::class.java.name, ask.intent.component?.className)
        val dialog = Robolectric.buildActivity(JalbeVikDialogActivity::class.java, ask.intent).setup().get()
        assertEquals(listOf("You can see these commands again", "Select See all commands in this app's settings to open them again.", "Close"),
            texts(dialog.findViewById(android.R.id.content)))
        dialog.findViewById<View>(R.id.button).performClick()
        waitFor { dialog.isFinishing }
        // Delivers the dialog's result back. The portal must stay on screen afterwards.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
        waitFor { true }
        assertTrue(screen(activity) is JalbeVikFragment)

        // A second close leaves straight away for SettingDeviceFragment, without asking again.
        portal.binding!!.closeButton.performClick()
        waitFor { screen(activity) is SettingDeviceFragment }
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    /** The TV's capabilities are at the cloud and the preset scene "Movie night" (picture mode [mode]) registered there, as the app does. */
    private fun movieNightAtTheCloud(mode: String): String {
        // Uploads the current account's capabilities through CloudApi, adds a preset scene for
        // that device with one picture_mode set command carrying [mode], then runs
        // RegisterSceneWorker by class name.
        val account = rig.await { rig.component.accountRepository.get().getCurrentAccount()!! }
        rig.await { (rig.component.getSeedsApiProvider.get() as CloudApi).updateDevices(account, rig.component.createAvailableCapability().getCapabilities()) }
        rig.cloud.presetSceneCommands += mapOf(
            "room_type" to "living", "scene_name" to "Movie night", "preset_scene_id" to "movie",
            "scene_commands" to listOf(mapOf("device_id" to account.deviceId,
                "commands" to listOf(mapOf("name" to "picture_mode", "command" to "set", "args" to mapOf("value" to mode))))),
        )
        rig.runWorker("com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker")
        return account.deviceId
    }

    /** Lets the app's timers (delays, pane transitions) run. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The row (the clickable view) showing [text] in [pane]. */
    private fun row(pane: View, text: String): View {
        // Finds the first TextView whose whole text equals [text].
        fun find(view: View): TextView? = when (view) {
            is TextView -> view.takeIf { it.text.toString() == text }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var row: View = find(pane) ?: error("no $text in ${texts(pane)}")
        // Climbs from that text to the nearest ancestor that has a click listener.
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }

    @Test
    fun aSceneSettingEditedOnTheEditScreenIsSavedAtTheCloudAndShowsInTheList() {
        val deviceId = movieNightAtTheCloud("cinema")
        val activity = open()
        menu(activity).getChildAt(2).requestFocus()
        waitFor { texts(content(activity)).contains("Edit scenes") }
        content(activity).findViewById<View>(R.id.scene_container).performClick()
        val sceneList = activity.findViewById<View>(R.id.select_scene_list)
        // Each poll runs later(), so the pane's timers advance while the test waits.
        waitFor { later(); texts(sceneList).contains("Movie night") }
        row(sceneList, "Movie night").run { requestFocus(); performClick() }
        val settings = activity.findViewById<View>(R.id.scene_settings_container)
        // zipWithNext pairs neighbouring texts, so ("Picture mode", "Cinema") means the value
        // directly follows its label. For example, [..., "Picture mode", "Cinema", ...] contains
        // that pair.
        waitFor { later(); ("Picture mode" to "Cinema") in texts(settings).zipWithNext() }

        row(settings, "Picture mode").performClick()
        waitFor { later(); texts(settings).contains("Vivid") }
        row(settings, "Vivid").performClick()

        val saved = listOf(mapOf("name" to "picture_mode", "command" to "set", "args" to mapOf("value" to "vivid")))
        // The account's only scene at the cloud must now hold exactly the vivid command for this
        // device.
        waitFor { later(); rig.cloud.scenes(rig.cloud.accounts().single().id).single()["scene_commands"] == listOf(mapOf("device_id" to deviceId, "commands" to saved)) }
        // back on the scene's settings list, which shows the new value
        waitFor { later(); ("Picture mode" to "Vivid") in texts(settings).zipWithNext() }
        // The old value must no longer appear anywhere in the settings list.
        assertTrue(texts(settings).toString(), "Cinema" !in texts(settings))
    }

    companion object {
        /**
         * This email both registers the TV and is shown in the account row.
         */
        const val EMAIL = "viewer@example.com"
        const val TV_NAME = "Living Room TV"
        // the body of the distribution stand-in's policy for en_US
        const val POLICY = "We use your voice commands only to control this TV."
    }
}
