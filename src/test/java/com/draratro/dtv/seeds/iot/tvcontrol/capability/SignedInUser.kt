package com.draratro.dtv.seeds.iot.tvcontrol.capability

import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import app.account.Account
import app.account.AccountRepository
import app.proto.AccountData
import common.DataResult
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn

/**
 * A user signed in on the TV: the authenticator put the account and its cloud token into the
 * AccountManager, and the app keeps the account with its device id. [accounts] is the app's account
 * repository entered past its authenticator check (which stays in force and fails here, as no
 * authenticator signed with the product's keys is installed): what follows the check in
 * isSignIn and fetchToken, the account and token the AccountManager holds.
 */
class SignedInUser(tv: TvUnderTest, cloud: CloudStandIn, val account: Account = Account("user@example.com", "device-1", true)) {
    val accounts: AccountRepository

    private class PastAuthenticatorCheck(repository: AccountRepository, private val accountManager: AccountManager) :
        AccountRepository by repository {
        private fun granted(account: Account) =
            accountManager.getAccountsByType("service.seeds").firstOrNull { it.name == account.name }

        override suspend fun isSignIn(account: Account): Boolean = granted(account) != null

        override suspend fun fetchToken(account: Account): DataResult<String> {
            val granted = granted(account) ?: return DataResult.Failure(AuthenticatorException("account not found."))
            return DataResult.Success(accountManager.peekAuthToken(granted, "access_token"))
        }
    }

    init {
        val manager = AccountManager.get(tv.app)
        val androidAccount = android.accounts.Account(account.name, "service.seeds")
        shadowOf(manager).addAccount(androidAccount)
        manager.setAuthToken(androidAccount, "access_token", cloud.signIn(account.name, "User"))
        runBlocking {
            tv.component.authenticationRepositoryProvider.get().get().updateData {
                it.toBuilder().addAccounts(AccountData.newBuilder().setName(account.name).setDeviceId(account.deviceId)).build()
            }
        }
        accounts = PastAuthenticatorCheck(tv.component.accountRepository.get(), manager)
    }
}
