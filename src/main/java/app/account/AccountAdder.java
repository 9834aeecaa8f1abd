/*
 * Starts the platform add-account flow for the "service.seeds" account type and turns its outcome
 * into an AddAccountResult that is delivered through a coroutine continuation. addAccount builds
 * an options bundle and hands AccountManager an AddAccountCallback, which later resumes the same
 * SafeContinuation when the flow finishes. Exceptions thrown by the call itself resume that
 * continuation directly with Error, NetworkError or Cancelled. getOrThrow then returns either a
 * result that is already set or the suspension marker. The four nested result cases are Success,
 * NetworkError, Cancelled and Error.
 */
package app.account;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.draratro.dtv.seeds.iot.R;

import java.io.IOException;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.internal.Intrinsics;

public final class AccountAdder {

	public final Context context;

	public AccountAdder(Context context) {
		this.context = context;
	}

	public final Object addAccount(final Activity activity, final String addAccountToken, final String clientId, final Continuation<? super AddAccountResult> continuation) {
		// SafeContinuation accepts a single resume, so only one path may deliver a result: either
		// a catch block below or the callback.
		final SafeContinuation safeContinuation = new SafeContinuation(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
		// The client id from resources is the default, and a non-empty clientId argument
		// overwrites it under the same key below.
		final Bundle bundle = androidx.core.os.BundleKt.bundleOf(new Pair[] { new Pair<>("key_client_id",
			this.context.getString(R.string.auth_client_id)) });
		if (addAccountToken != null) {
			bundle.putString("key_add_account_token", addAccountToken);
		}
		// An empty string counts as absent, so clientId "" keeps the resource client id.
		if (clientId != null && clientId.length() > 0) {
			bundle.putString("key_client_id", clientId);
		}
		final AccountManager manager = AccountManager.get(this.context);
		try {
			// Declares the checked exceptions handled below.
			if (false) {
				throw (AuthenticatorException) null;
			}
			if (false) {
				throw (IOException) null;
			}
			if (false) {
				throw (OperationCanceledException) null;
			}
			// "access_token" is the auth token type. No required features and no handler are
			// passed, so AccountManager runs the callback on the main thread.
			manager.addAccount("service.seeds", "access_token", null, bundle, activity, new AddAccountCallback<>(safeContinuation, this), null);
		}
		catch (final AuthenticatorException ex) {
			safeContinuation.resumeWith(new AddAccountResult.Error(ex));
		}
		catch (final IOException ex2) {
			final AddAccountResult error;
			// Only an exception whose message is exactly "Network Error" becomes NetworkError. Any
			// other IOException, including one with a null message, becomes a generic Error.
			if (Intrinsics.areEqual((Object)ex2.getMessage(), (Object)"Network Error")) {
				error = new AddAccountResult.NetworkError(ex2);
			}
			else {
				error = new AddAccountResult.Error(ex2);
			}
			safeContinuation.resumeWith(error);
		}
		catch (final OperationCanceledException ex3) {
			// Cancellation resumes with the shared singleton rather than with an error case.
			safeContinuation.resumeWith(AddAccountResult.Cancelled.INSTANCE);
		}
		return safeContinuation.getOrThrow();
	}

	public static abstract class AddAccountResult {

		public static final class Success extends AddAccountResult {

			public final String accountName;
			public final String accountType;

			public Success(final String accountName, final String accountType) {
				this.accountName = accountName;
				this.accountType = accountType;
			}

			public final boolean equals(final Object obj) {
				if (this == obj) {
					return true;
				}
				if (!(obj instanceof Success)) {
					return false;
				}
				final Success success = (Success)obj;
				return Intrinsics.areEqual((Object)this.accountName, (Object)success.accountName) && Intrinsics.areEqual((Object)this.accountType, (Object)success.accountType);
			}

			public final int hashCode() {
				return this.accountName.hashCode() * 31 + this.accountType.hashCode();
			}

			@Override
			public String toString() {
				return "Success(accountName=" + this.accountName + ", accountType=" + this.accountType + ")";
			}
		}

		public static final class NetworkError extends AddAccountResult {

			public final Throwable throwable;

			public NetworkError(final Throwable t) {
				this.throwable = t;
			}

			public final boolean equals(final Object obj) {
				// Equality and hash both come from the wrapped throwable, which must be non-null
				// for hashCode.
				return this == obj || (obj instanceof NetworkError && Intrinsics.areEqual((Object)this.throwable, (Object)((NetworkError)obj).throwable));
			}

			public final int hashCode() {
				return this.throwable.hashCode();
			}

			@Override
			public String toString() {
				return "NetworkError(throwable=" + this.throwable + ")";
			}
		}

		public static final class Cancelled extends AddAccountResult {

			/**
			 * Cancelled carries no state, so one shared instance stands for every cancellation.
			 */
			public static final Cancelled INSTANCE;

			static {
				INSTANCE = new Cancelled();
			}
		}

		public static final class Error extends AddAccountResult {

			public final Throwable throwable;

			public Error(final Throwable t) {
				this.throwable = t;
			}

			public final boolean equals(final Object obj) {
				return this == obj || (obj instanceof Error && Intrinsics.areEqual((Object)this.throwable, (Object)((Error)obj).throwable));
			}

			public final int hashCode() {
				return this.throwable.hashCode();
			}

			@Override
			public String toString() {
				return "Error(throwable=" + this.throwable + ")";
			}
		}
	}
}
