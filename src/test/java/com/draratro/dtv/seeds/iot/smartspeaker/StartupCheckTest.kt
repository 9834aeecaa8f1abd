package com.draratro.dtv.seeds.iot.smartspeaker

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.screen
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.settle
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.texts
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's startup check against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartupCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cloud = ScreenRig.startCloud()

    @After
    fun stopCloud() = cloud.stop()

    @Test
    fun cloudReportingAnotherStatusShowsTheErrorScreen() {
        cloud.outage = true
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        settle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(screen(activity).toString(), screen(activity) is ErrorFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.error_server_maintenance)))
    }
}
