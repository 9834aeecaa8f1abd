/*
 * Receives the finished add-account operation from AccountManager and resumes the waiting
 * continuation with an AddAccountResult. A cancelled future yields Cancelled. Otherwise the
 * account name and type from the result bundle yield Success, and a failure from getResult is
 * split into NetworkError or Error by its message.
 */
package app.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;


import app.account.AccountAdder.AddAccountResult;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class AddAccountCallback<V> implements AccountManagerCallback<Bundle> {

	public final Continuation<AddAccountResult> continuation;

	/**
	 * The AccountAdder argument is not stored; only the continuation is kept.
	 */
	public AddAccountCallback(final SafeContinuation<AddAccountResult> continuation, final AccountAdder adder) {
		this.continuation = continuation;
	}

	@Override
	public void run(final AccountManagerFuture<Bundle> accountManagerFuture) {
		if (accountManagerFuture.isCancelled()) {
			Timber.d("Add account operation is canceled.");
			this.continuation.resumeWith(AddAccountResult.Cancelled.INSTANCE);
			return;
		}
		Object result;
		try {
			// getResult rethrows the operation's error, so every failure is captured here as a
			// Result failure rather than escaping run.
			result = accountManagerFuture.getResult();
		}
		catch (final Throwable t) {
			result = kotlin.ResultKt.createFailure(t);
		}
		final Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
		if (exception == null) {
			final Bundle bundle = (Bundle) result;
			final String string = bundle.getString("authAccount");
			final String string2 = bundle.getString("accountType");
			// Both keys must be present; a bundle missing either one becomes an Error wrapping a
			// NullPointerException.
			if (string != null && string2 != null) {
				this.continuation.resumeWith(new AddAccountResult.Success(string, string2));
				return;
			}
			this.continuation.resumeWith(new AddAccountResult.Error(new NullPointerException("Account name or type is null.")));
		}
		else if (Intrinsics.areEqual((Object)exception.getMessage(), (Object)"Network Error")) {
			this.continuation.resumeWith(new AddAccountResult.NetworkError(exception));
		}
		else {
			this.continuation.resumeWith(new AddAccountResult.Error(exception));
		}
	}
}
