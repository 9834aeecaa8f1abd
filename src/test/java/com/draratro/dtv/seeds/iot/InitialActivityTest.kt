package com.draratro.dtv.seeds.iot

import android.content.Intent
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InitialActivityTest {
    @Test
    fun aTvNotSetUpIsHandedToTheSetupWizard() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        var next: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(app).nextStartedActivity ?: run { Thread.sleep(100); null }
            if (next != null) break
        }
        assertEquals(DeviceSetupActivity::class.java.name, next?.component?.className)
        assertEquals(true, activity.isFinishing)
    }
}
