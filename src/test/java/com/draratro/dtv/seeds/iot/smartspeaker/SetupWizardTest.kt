/*
 * Tests the setup wizard on a TV with no signed-in account. startWizard runs InitialActivity,
 * checks that it started DeviceSetupActivity and builds that activity from the started intent.
 * Each test then clicks guided actions through ScreenRig and checks the nav host's current screen,
 * its texts or the nav back stack.
 */
package com.draratro.dtv.seeds.iot.smartspeaker

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.exitapp.ExitAppFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction.IntroductionFragment
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.click
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.screen
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.settle
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.texts

/** From the launcher, a TV not yet set up (no account signed in) walks the setup wizard. */
@RunWith(RobolectricTestRunner::class)
class SetupWizardTest {
    private val app = RuntimeEnvironment.getApplication()

    private val cloud = ScreenRig.startCloud()

    @After
    fun stopCloud() = cloud.stop()

    /** Runs the launcher's startup check and opens the activity it starts. */
    private fun startWizard(): FragmentActivity {
        Robolectric.buildActivity(InitialActivity::class.java).setup()
        settle()
        // Robolectric only records the intent that InitialActivity's check started, without
        // launching it, so the test builds DeviceSetupActivity itself from that intent.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DeviceSetupActivity::class.java.name, next?.component?.className)
        val activity = Robolectric.buildActivity(DeviceSetupActivity::class.java, next).setup().get()
        settle()
        return activity
    }

    @Test
    fun notSetUpTvOpensTheIntroduction() {
        val activity = startWizard()
        assertTrue(screen(activity) is IntroductionFragment)
        assertTrue(texts(activity).containsAll(listOf("Set up voice control", "Next", "Cancel")))
    }

    @Test
    fun cancelLeadsToTheExitScreenAndCloseEndsTheApp() {
        val activity = startWizard()
        click(activity, R.id.cancel)
        assertTrue(screen(activity) is ExitAppFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.exit_app_title)))
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.exit_app_before_paired_description)))
        click(activity, R.id.close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitScreenCancelGoesBack() {
        val activity = startWizard()
        click(activity, R.id.cancel)
        // The first cancel opens the exit screen; the second is the exit screen's own action with
        // the same id, and it returns to the introduction.
        click(activity, R.id.cancel)
        assertTrue(screen(activity) is IntroductionFragment)
    }

    @Test
    fun supportedLocaleSkipsTheLanguageList() {
        val activity = startWizard()
        // ok on the introduction; under the default locale the navigation passes the language
        // step, so the test checks the whole back stack rather than only the current screen.
        click(activity, R.id.ok)
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment).navController
        // These are the destination ids of every entry on the back stack; its string form is used
        // as the assertion message.
        val stack = nav.currentBackStack.value.map { it.destination.id }
        assertTrue(stack.toString(), R.id.privacyPolicyFragment in stack)
        assertFalse(stack.toString(), R.id.supportedLanguageFragment in stack)
    }

    /** The list needs the plugin's name from the distribution, not served here: the language screen shows its error. */
    @Test
    @Config(qualifiers = "nl-rNL")
    fun unsupportedLocaleOpensTheLanguageScreen() {
        val activity = startWizard()
        click(activity, R.id.ok)
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment).navController
        // Under nl-NL the language screen is entered and its error is shown on top of it, so the
        // language screen is the previous entry and ErrorFragment is the primary fragment.
        assertEquals(R.id.supportedLanguageFragment, nav.previousBackStackEntry?.destination?.id)
        assertTrue(screen(activity) is ErrorFragment)
        assertTrue(texts(activity).contains(app.getString(R.string.error_not_available)))
    }
}
