package com.draratro.dtv.seeds.iot

import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import android.view.View
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitialActivityTest {
    @Test
    fun launcherActivityStarts() {
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        // The startup check may already have handed over (and finished it) by now: the activity shows its nav host.
        assertNotNull(activity.findViewById<View>(R.id.main_fragment))
    }
}
