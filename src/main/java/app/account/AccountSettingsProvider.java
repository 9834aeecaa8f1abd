package app.account;

import app.proto.AccountSettings;

/**
 * Exposes AccountSettings, the proto type that AccountSettingsSerializer parses and writes.
 */
public interface AccountSettingsProvider {

	public p0.d_2<AccountSettings> get();
}
