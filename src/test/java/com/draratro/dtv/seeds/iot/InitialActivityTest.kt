package com.draratro.dtv.seeds.iot

import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitialActivityTest {
    @Test
    fun launcherActivityStarts() {
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
    }
}
