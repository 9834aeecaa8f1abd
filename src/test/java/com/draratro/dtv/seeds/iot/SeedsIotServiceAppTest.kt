/*
 * Checks that starting the application sets its injected flag and leaves exactly two pending
 * JobScheduler jobs, with ids 1 and 2.
 */
package com.draratro.dtv.seeds.iot

import android.app.job.JobScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SeedsIotServiceAppTest {
    @Test
    fun startBuildsTheGraphAndSchedulesBothJobs() {
        val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
        assertTrue(app.injected)
        // The ids are sorted because JobScheduler does not list pending jobs in a fixed order.
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.id }.sorted()
        assertEquals(listOf(1, 2), jobs)
    }
}
