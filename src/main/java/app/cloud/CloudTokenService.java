/*
 * Single suspend call that refreshes the given account's token and yields the resulting
 * AccountInfo wrapped in DataResult.
 */
package app.cloud;

import app.account.Account;
import app.account.AccountInfo;
import common.DataResult;

import kotlin.coroutines.Continuation;

public interface CloudTokenService {
    Object refreshToken(Account account, Continuation<? super DataResult<AccountInfo>> continuation);
}
