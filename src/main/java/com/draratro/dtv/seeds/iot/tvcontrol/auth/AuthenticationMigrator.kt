/*
 * Moves a legacy account kept in SharedPreferences under account_name, device_id and
 * is_registered_scene into the DataStore's account list and makes it the selected account.
 * needsMigration only reads and decides whether that move is due. migrate does the move inside
 * updateData, adds the account unless its name is already listed, and then deletes the three
 * preference keys.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.auth

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.first
import app.proto.AccountData
import app.proto.AccountSettings as AuthenticationData
import androidx.datastore.core.DataStore

class AuthenticationMigrator(
    val pref: SharedPreferences,
    val dataStore: DataStore<AuthenticationData>,
) {

    suspend fun needsMigration(): Boolean {
        // Migration is due only when the legacy name is present and non-empty and the store has no
        // selected account yet; a missing or empty name returns false without reading the store.
        pref.getString("account_name", null)?.let {
            if (it.isEmpty()) return false
            val data = dataStore.data.first()
            return data.selectedAccountName.isEmpty()
        }

        return false
    }

    // Moves the legacy account stored in the preferences into the data store
    suspend fun migrate() {
        dataStore.updateData { authenticationData ->
            var updatedData = authenticationData

            pref.getString("account_name", null)?.let {
                // A missing device id becomes an empty string and a missing scene flag becomes
                // false.
                val deviceId = pref.getString("device_id", null) ?: ""
                val isRegisteredScene = pref.getBoolean("is_registered_scene", false)

                val builder = authenticationData.toBuilder()
                val accounts = authenticationData.accountsList.map { it.name }

                // An account with the same name is not added twice; the existing entry is left as
                // is but is still selected below.
                if (!accounts.contains(it)) {
                    val account = AccountData.newBuilder().apply {
                        name = it
                        this.deviceId = deviceId
                        this.sceneRegistered = isRegisteredScene
                    }.build()

                    builder.addAccounts(account)
                }

                builder.selectedAccountName = it
                updatedData = builder.build()

                // Once these keys are gone, needsMigration returns false and a repeated migrate
                // returns the data unchanged.
                pref.edit {
                    remove("account_name")
                    remove("device_id")
                    remove("is_registered_scene")
                }
            }

            // With no legacy name, the store's current data is returned unchanged.
            updatedData
        }
    }
}
