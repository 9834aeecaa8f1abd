/*
 * Provides a single DataStore of AccountSettings for account settings access. It is serialized by
 * AccountSettingsSerializer and set up with a helper object that receives this provider. After the
 * first get(), the stored instance is reused.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.auth;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;

import app.account.AccountSettingsProvider;
import app.account.AccountSettingsSerializer;

import app.proto.AccountSettings;


public final class AuthenticationDataStoreProvider implements AccountSettingsProvider {

    /**
     * Stays null until get() is first called; after that, it holds the instance that every later
     * call returns.
     */
    public DataStore<AccountSettings> _dataStore;

    public final Context context;

    public AuthenticationDataStoreProvider(Context context) {
        this.context = context;
    }

    @Override
    public final DataStore<AccountSettings> get() {
        // Later calls return here without creating anything, so every caller shares one DataStore.
        DataStore<AccountSettings> dataStore = this._dataStore;
        if (dataStore != null) {
            return dataStore;
        }
        // Created lazily on first access and cached
        DataStore<AccountSettings> created = DataStoreFactory.INSTANCE.create(AccountSettingsSerializer.instance, new AuthenticationDataStoreProviderImplCreateDataStore1(this));
        this._dataStore = created;
        return created;
    }
}
