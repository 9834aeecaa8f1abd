package com.draratro.dtv.seeds.iot

import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.draratro.dtv.seeds.iot.receiver.bootcompleted.BootCompletedReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BootCompletedTest {
    @Test
    fun bootCompletedEnqueuesTheDeviceUpdate() {
        val app = RuntimeEnvironment.getApplication()
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        ShadowLooper.idleMainLooper()
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("update_device_work").get()
        assertEquals(2, infos.size)
        assertEquals(WorkInfo.State.ENQUEUED, infos.first { it.tags.any { t -> t.endsWith("UpdateDeviceWorker") } }.state)
    }
}
