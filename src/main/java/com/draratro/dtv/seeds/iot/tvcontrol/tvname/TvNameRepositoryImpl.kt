package com.draratro.dtv.seeds.iot.tvcontrol.tvname

import android.content.ContentResolver
import android.database.ContentObserver
import android.provider.Settings
import app.rename.TvNameStore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The TV name is the system device name (Settings.Global.DEVICE_NAME).
 */
class TvNameRepositoryImpl(private val contentResolver: ContentResolver) : TvNameStore {
    override fun loadName(): String =
        Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME) ?: ""

    // Emits the name each time the setting changes, for as long as it is collected.
    override fun nameFlow(): Flow<String> = callbackFlow {
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                trySend(loadName())
            }
        }
        contentResolver.registerContentObserver(
            Settings.Global.getUriFor(Settings.Global.DEVICE_NAME), false, observer
        )
        awaitClose { contentResolver.unregisterContentObserver(observer) }
    }

    override fun saveName(name: String) {
        Settings.Global.putString(contentResolver, Settings.Global.DEVICE_NAME, name)
    }
}
