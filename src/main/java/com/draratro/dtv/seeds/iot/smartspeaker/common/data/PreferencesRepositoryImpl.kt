/*
 * Keeps two optional boolean flags in one proto-backed DataStore file and exposes each flag as a
 * flow. Each save method rewrites the shared AppPreferences message through updateData, changing
 * one field with the builder, and returns success or the caught exception as a DataResult. Each
 * getter maps the same data flow to its field, or to null when the field was never written.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.common.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import domain.PreferencesRepository
import domain.PreferencesSerializer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Logger
import proto.AppPreferences
import common.DataResult
import storage.StorageFiles

/**
 * PreferencesRepositoryの実装．
 * @property dataStore データストアのインスタンス
 */
class PreferencesRepositoryImpl(
    context: Context
) : PreferencesRepository {

    /**
     * The file is produced lazily on first access, and DataStore forbids two active instances on
     * one file in a process.
     */
    private val dataStore: DataStore<AppPreferences> = DataStoreFactory.create(
        serializer = PreferencesSerializer,
        produceFile = {
            StorageFiles.dataStoreFile(context, "smartspeaker_preferences.pb")
        }
    )

    override suspend fun saveIsSceneFeatureNotificationActive(isActive: Boolean): DataResult<Unit> {
        return try {
            // updateData applies the transform atomically and persists it before returning, so a
            // write error surfaces here as an exception.
            dataStore.updateData { preferences ->
                preferences.toBuilder().setIsSceneFeatureNotificationActive(isActive).build()
            }

            DataResult.Success(Unit)
        } catch (
            @Suppress("TooGenericExceptionCaught")
            e: Exception
        ) {
            // Only this save logs a failure; the FAQ save returns Failure silently.
            Logger.log("failed to update data")

            return DataResult.Failure(e)
        }
    }

    override fun getIsSceneFeatureNotificationActive(): Flow<Boolean?> {
        // hasX separates never-written from false, so a fresh file emits null, but emits false
        // after saving false.
        return dataStore.data.map { preferences ->

            if (preferences.hasIsSceneFeatureNotificationActive()) {
                return@map preferences.isSceneFeatureNotificationActive
            } else {
                return@map null
            }
        }
    }

    override suspend fun saveIsAlexaFaqNotificationRead(isRead: Boolean): DataResult<Unit> {
        return try {
            dataStore.updateData { preferences ->
                preferences.toBuilder().setIsAlexaFaqNotificationRead(isRead).build()
            }
            DataResult.Success(Unit)
        } catch (
            @Suppress("TooGenericExceptionCaught")
            e: Exception
        ) {
            DataResult.Failure(e)
        }
    }

    /**
     * Follows the same null-when-unset rule as the scene flag getter.
     */
    override fun getIsAlexaFaqNotificationRead(): Flow<Boolean?> {
        return dataStore.data.map { preferences ->

            if (preferences.hasIsAlexaFaqNotificationRead()) {
                return@map preferences.isAlexaFaqNotificationRead
            } else {
                return@map null
            }
        }
    }
}
