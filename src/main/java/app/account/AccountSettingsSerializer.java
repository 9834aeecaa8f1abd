/*
 * Reads and writes the AccountSettings proto for a DataStore. readFrom parses the stream, writeTo
 * writes the message, and getDefaultValue supplies the proto's default instance for an empty
 * store. Read failures are wrapped in CorruptionException, the type DataStore uses to trigger its
 * corruption handling.
 */
package app.account;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import app.proto.AccountSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AccountSettingsSerializer implements Serializer<AccountSettings> {

	public static final AccountSettingsSerializer instance = new AccountSettingsSerializer();
	public static final AccountSettings defaultInstance;

	@Override
	public final AccountSettings getDefaultValue() {
		return AccountSettingsSerializer.defaultInstance;
	}

	@Override
	public final Object readFrom(InputStream inputStream, Continuation<? super AccountSettings> continuation) {
		Object instance;
		try {
			instance = AccountSettings.parseFrom(inputStream);
		}
		catch (final Throwable t) {
			// Any Throwable from parsing, not only an IOException, is captured here and then
			// reported as corruption.
			instance = ResultKt.createFailure(t);
		}

		final Throwable exception = instance instanceof Result.Failure ? ((Result.Failure) instance).exception : null;
		if (exception != null) {
			throw sneakyThrow(new CorruptionException("Cannot read proto.", exception));
		}

		return instance;
	}

	@Override
	public final Object writeTo(final AccountSettings o, final OutputStream stream, final Continuation<? super Unit> continuation) {
		try {
			o.writeTo(stream);
		} catch (IOException e) {
			// The Kotlin interface declares no exceptions, so the IOException is rethrown undeclared.
			throw sneakyThrow(e);
		}
		return Unit.INSTANCE;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		// Built once during class initialization, so getDefaultValue returns the same instance on
		// every call.
		final AccountSettings settings = AccountSettings.getDefaultInstance();
		defaultInstance = settings;
	}
}
