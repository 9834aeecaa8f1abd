package com.draratro.dtv.seeds.iot.tvcontrol.auth;

import android.content.Context;

import androidx.datastore.core.SingleProcessDataStore;

import app.account.AccountSettingsProvider;
import app.account.AccountSettingsSerializer;

import authdata.AuthenticationData;

import storage.SettingsStore;

public final class AuthenticationDataStoreProvider implements AccountSettingsProvider {

    public SingleProcessDataStore _dataStore;

    public final Context context;

    public AuthenticationDataStoreProvider(Context context) {
        this.context = context;
    }

    @Override
    public final SettingsStore<AuthenticationData> get() {
        SingleProcessDataStore dataStore = this._dataStore;
        if (dataStore != null) {
            return dataStore;
        }
        // Created lazily on first access and cached
        SingleProcessDataStore created = androidx.datastore.core.b_2.a(AccountSettingsSerializer.INSTANCE, new AuthenticationDataStoreProviderImpl$createDataStore$1(this));
        this._dataStore = created;
        return created;
    }
}
