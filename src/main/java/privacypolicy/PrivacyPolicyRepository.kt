package privacypolicy

import com.draratro.dtv.seeds.iot.tvcontrol.privacy.PrivacyPolicy
import common.DataResult

/**
 * The privacy policy: the current text, and the versions notified, displayed and consented to.
 */
interface PrivacyPolicyRepository {
    suspend fun prepare()

    suspend fun fetchPrivacyPolicy(): DataResult<PrivacyPolicy>

    suspend fun setDisplayedNotificationVersion(version: String?)

    suspend fun getDisplayedNotificationVersion(): DataResult<String>

    suspend fun setConsentVersion(version: String?)

    suspend fun getConsentVersion(): DataResult<String>

    suspend fun getLatestNotificationVersion(): DataResult<String>
}
