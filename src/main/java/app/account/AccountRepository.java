/*
 * Contract for storing accounts, signing in and fetching tokens. Each Object-returning method is a
 * Kotlin suspend function with a trailing Continuation, so it returns either its value or the
 * suspension marker. observeAccounts instead streams the current account list as a Flow. Several
 * results come wrapped in DataResult.
 */
package app.account;

import common.DataResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface AccountRepository {

	public Object fetchToken(final Account account, final Continuation<? super DataResult<String>> continuation);

	public Object getCurrentAccount(final Continuation<? super Account> continuation);

	public Flow<java.util.List<Account>> observeAccounts();

	public Object replaceAccount(final Account account, final Continuation<? super DataResult<Boolean>> continuation);

	public Object setSmartSpeakerSelectedAccountName(final String name, final Continuation<? super Unit> continuation);

	public Object invalidateAuthToken(final Account account, final Continuation<? super Unit> continuation);

	public Object addAccount(final Account account, final Continuation<? super DataResult<Boolean>> continuation);

	public Object isSignIn(final Account account, final Continuation<? super Boolean> continuation);

	public Object removeAccount(final androidx.core.util.Predicate<Account> accounts, final Continuation<? super DataResult<Account>> continuation);
}
