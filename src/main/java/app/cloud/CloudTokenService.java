package app.cloud;

import app.account.Account2;
import app.account.AccountInfo;
import common.DataResult;

import app.coroutines.c;

/**
 * Suspend-style call. The refreshed account info comes back wrapped in a DataResult.
 */
public interface CloudTokenService {
    Object refreshToken(Account2 account, c<? super DataResult<AccountInfo>> continuation);
}
