package app.account;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.SingleProcessDataStore;

import com.draratro.dtv.hdmicecutil.n;

import app.proto.AccountSettings;

import java.io.FileInputStream;
import java.io.IOException;

import kotlin.Result;
import kotlin.Unit;

import p0.h_2;

public final class AccountSettingsSerializer implements h_2 {

	public static final AccountSettingsSerializer instance = new AccountSettingsSerializer();
	public static final AccountSettings defaultInstance;

	/**
	 * Returns the shared AccountSettings default instance built once in the static block.
	 */
	@Override
	public final Object a() {
		return AccountSettingsSerializer.defaultInstance;
	}

	/**
	 * Any failure while parsing is rethrown as CorruptionException, so DataStore treats the file
	 * as corrupt rather than receiving the raw parse error.
	 */
	@Override
	public final Object b(FileInputStream inputStream) throws CorruptionException {
		Object instance;
		try {
			instance = AccountSettings.parseFrom(inputStream);
		}
		catch (final Throwable t) {
			instance = n.Z(t);
		}

		final Throwable exception = Result.a((Object)instance);
		if (exception != null) {
			throw new CorruptionException(exception);
		}

		return instance;
	}

	@Override
	public final Unit c(final Object o, final SingleProcessDataStore.b_2 stream) throws IOException {
		((AccountSettings)o).f(stream);
		return Unit.INSTANCE;
	}

	static {
		final AccountSettings settings = AccountSettings.getDefaultInstance();
		defaultInstance = settings;
	}
}
