package deviceregistration

import common.DataResult

/**
 * The FCM registration token of this install.
 */
interface FcmRepository {
    suspend fun fetchFcmToken(): String

    suspend fun deleteFcmToken(): DataResult<Unit>

    suspend fun deleteInstanceId(): DataResult<Unit>
}
