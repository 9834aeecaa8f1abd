/*
 * Saves two boolean flags, each save returning a DataResult, and exposes each flag as a Flow of
 * nullable Boolean.
 */
package domain

import common.DataResult
import kotlinx.coroutines.flow.Flow

interface PreferencesRepository {
    suspend fun saveIsSceneFeatureNotificationActive(isActive: Boolean): DataResult<Unit>

    fun getIsSceneFeatureNotificationActive(): Flow<Boolean?>

    suspend fun saveIsAlexaFaqNotificationRead(isRead: Boolean): DataResult<Unit>

    fun getIsAlexaFaqNotificationRead(): Flow<Boolean?>
}
