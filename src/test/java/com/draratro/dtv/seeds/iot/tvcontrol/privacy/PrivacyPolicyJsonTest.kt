/*
 * Checks that Moshi decoding of PrivacyPolicy fills a missing body and version with empty strings
 * and skips the unknown extra field.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.privacy

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class PrivacyPolicyJsonTest {
    private val adapter = Moshi.Builder().build().adapter(PrivacyPolicy::class.java)

    @Test
    fun missingBodyAndVersionBecomeEmpty() {
        val policy = adapter.fromJson("""{"notification_version":"3","extra":1}""")
        assertEquals(PrivacyPolicy("", "", "3"), policy)
    }
}
