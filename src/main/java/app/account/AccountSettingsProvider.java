/*
 * Supplies the DataStore that holds the persisted AccountSettings proto.
 */
package app.account;

import app.proto.AccountSettings;

public interface AccountSettingsProvider {

	public androidx.datastore.core.DataStore<AccountSettings> get();
}
