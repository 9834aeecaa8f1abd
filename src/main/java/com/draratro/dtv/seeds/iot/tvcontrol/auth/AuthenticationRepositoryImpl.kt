/*
 * Connects Android's AccountManager accounts of type "service.seeds" with an account list kept in
 * a DataStore. Sign-in checks, token fetches and token invalidation ask AccountManager, and each
 * is gated first by CertChecker.checkAuthenticator. The stored list and the selected account name
 * change only through updateData transforms, which read the current data and return new data.
 * observeAccounts runs the migration before it emits, and getCurrentAccount reads through it, so
 * migrated data is in place before the selected name is read. Token requests are serialized by a
 * mutex, and AuthCallback turns AccountManager's callback into a resumed coroutine.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.auth

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.datastore.core.DataStore
import app.account.Account
import app.account.AccountRepository
import app.account.AccountSettingsProvider
import com.draratro.dtv.smarthome.common.CertChecker
import androidx.core.util.Predicate
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.proto.AccountData
import app.proto.AccountSettings as AuthenticationData
import common.DataResult
import timber.log.Timber

/**
 * The accounts of type service.seeds and the app's stored account list. The methods keep the names of
 * [AccountRepository]; each method's comment says what it does.
 */
class AuthenticationRepositoryImpl(
    private val context: Context,
    private val accountManager: AccountManager,
    pref: SharedPreferences,
    dataStoreProvider: AccountSettingsProvider,
) : AccountRepository {
    private val dataStore: DataStore<AuthenticationData> = dataStoreProvider.get()
    private val migrator = AuthenticationMigrator(pref, dataStore)
    /**
     * Serializes fetchToken so that only one getAuthToken request from this instance is pending at
     * a time.
     */
    private val mutex = Mutex()

    /**
     * Returns whether the account is signed in: registered in the AccountManager.
     */
    override suspend fun isSignIn(account: Account): Boolean =
        withContext(Dispatchers.IO) {
            // A failed authenticator check reports "not signed in" without querying accounts.
            if (!CertChecker.checkAuthenticator(context)) return@withContext false
            // Accounts are matched by name only, within the fixed account type.
            val target = accountManager.getAccountsByType("service.seeds")
                .find { account.name == it.name }
            target != null
        }

    /**
     * Obtains a flow to observe account changes by using DataStore of app.
     */
    override fun observeAccounts(): Flow<List<Account>> =
        flow {
            // migrate stored data first, if needed.
            if (migrator.needsMigration()) {
                // This runs inside the flow builder, so needsMigration is checked again on every
                // new collection, before anything is emitted.
                migrator.migrate()
            }
            emitAll(dataStore.data.map { accounts ->
                accounts.accountsList.map { account ->
                    Account(
                        account.name,
                        account.deviceId,
                        account.sceneRegistered,
                    )
                }
            })
        }

    /**
     * Replaces the stored account that has the same name.
     */
    override suspend fun replaceAccount(account: Account): DataResult<Boolean> {
        var result = false
        try {
            // The flag is set inside the transform. When no stored account has the name, the data
            // comes back unchanged and the call returns Success(false), not Failure. For example,
            // replacing "c" in a list of "a" and "b" gives Success(false).
            dataStore.updateData { it ->
                val index = it.accountsList.indexOfFirst { account.name == it.name }
                if (index < 0) {
                    return@updateData it
                }
                val data = AccountData.newBuilder()
                    .setName(account.name)
                    .setDeviceId(account.deviceId)
                    .setSceneRegistered(account.isSceneRegistered)
                    .build()
                result = true
                // setAccounts keeps the replaced entry at its old position in the list.
                it.toBuilder().setAccounts(index, data).build()
            }
        } catch (e: Exception) {
            // Any exception from the store becomes a Failure. The log line does not include the
            // exception.
            Timber.w("failed to update data")
            return DataResult.Failure(e)
        }
        return DataResult.Success(result)
    }

    /**
     * Obtains an access token for the account.
     */
    override suspend fun fetchToken(account: Account): DataResult<String> {
        try {
            if (!CertChecker.checkAuthenticator(context)) {
                return DataResult.Failure(AuthenticatorException("Invalid authenticator."))
            }
            // With no account of that name, the call fails here, before the lock is taken.
            val grantedAccount = accountManager.getAccountsByType("service.seeds")
                .firstOrNull { account.name == it.name }
                ?: return DataResult.Failure(AuthenticatorException("account not found."))
            // The lock is released when the block returns. suspendCoroutine stays suspended until
            // AuthCallback resumes it. Passing false asks AccountManager not to post a
            // notification when the user must act. The null handler runs the callback on the main
            // thread.
            mutex.withLock {
                return suspendCoroutine { cont ->
                    accountManager.getAuthToken(
                        grantedAccount,
                        "access_token",
                        null,
                        false,
                        AuthCallback(cont),
                        null)
                }
            }
        }
        catch (e: AuthenticatorException) {
            // Errors raised while reading the future reach the caller as Failure results from
            // AuthCallback, so these catches only cover exceptions thrown synchronously in the try
            // block.
            return DataResult.Failure(e)
        } catch (e: IOException) {
            return DataResult.Failure(e)
        } catch (e: OperationCanceledException) {
            return DataResult.Failure(e)
        }
    }

    /**
     * Acquires the currently selected account info from the DataStore.
     */
    override suspend fun getCurrentAccount(): Account? {
        // Collecting observeAccounts can run the migration, so it happens before the selected name
        // is read from the store.
        val accounts = observeAccounts().first()
        // This is a second read of the store. The result is null when no stored account has the
        // selected name.
        val selectedAccount = dataStore.data.first().selectedAccountName
        return accounts.find { selectedAccount == it.name }
    }

    /**
     * Stores the name of the selected account. The name is stored as given, even if no account in
     * the list has it. In that case getCurrentAccount returns null.
     */
    override suspend fun setSmartSpeakerSelectedAccountName(name: String) {
        // This write does not go through observeAccounts, so it never triggers the migration.
        dataStore.updateData {
            val builder = it.toBuilder()
            builder.setSelectedAccountName(name)
            builder.build()
        }
    }

    /**
     * Invalidates the cached auth token of the account.
     */
    override suspend fun invalidateAuthToken(account: Account) {
        withContext(Dispatchers.IO) {
            if (!CertChecker.checkAuthenticator(context)) return@withContext
            // Invalidation needs the token value, so one is fetched first through the same mutex.
            // A Failure or an empty token leaves the cache alone, and the caller gets no error.
            val result = fetchToken(account)
            if (result is DataResult.Success) {
                val authToken = result.data
                if (authToken.isNotEmpty()) {
                    accountManager.invalidateAuthToken("service.seeds", result.data)
                }
            }
        }
    }

    /**
     * Adds the account to the stored list.
     */
    override suspend fun addAccount(account: Account): DataResult<Boolean> {
        var result = true
        try {
            dataStore.updateData {
                // A duplicate name leaves the list unchanged and yields Success(false). This keeps
                // names unique for entries added here, which the name lookups elsewhere rely on.
                if (it.accountsList.any { account.name == it.name }) {
                    result = false
                    return@updateData it
                }
                val data = AccountData.newBuilder()
                    .setName(account.name)
                    .setDeviceId(account.deviceId)
                    .setSceneRegistered(account.isSceneRegistered)
                    .build()
                // New accounts are appended to the end of the list.
                it.toBuilder().addAccounts(data).build()
            }
        } catch (e: Exception) {
            Timber.w("failed to update data")
            return DataResult.Failure(e)
        }
        return DataResult.Success(result)
    }

    /**
     * Removes the first account accepted by the matcher.
     */
    override suspend fun removeAccount(
        matcher: Predicate<Account>
    ): DataResult<Account?> {
        var account: Account? = null
        try {
            dataStore.updateData {
                // The matcher sees each stored entry converted to an Account. Only the first match
                // is removed.
                val index = it.accountsList.indexOfFirst {
                    matcher.test(
                        Account(
                            it.name,
                            it.deviceId,
                            it.sceneRegistered,
                        )
                    )
                }
                if (index < 0) {
                    return@updateData it
                }

                // The account is captured before removal so that it can be returned and compared
                // with the selected name.
                it.accountsList[index].let {
                    account = Account(
                        it.name, it.deviceId, it.sceneRegistered,
                    )
                }
                it.toBuilder().apply {
                    removeAccounts(index)
                    // Without this, the stale selected name would remain, and re-adding an account
                    // with that name would make it current again.
                    if (selectedAccountName == account?.name) {
                        clearSelectedAccountName()
                    }
                }.build()
            }
        } catch (e: Exception) {
            Timber.w("failed to update data")
            return DataResult.Failure(e)
        }
        // Success(null) means no entry matched and nothing changed.
        return DataResult.Success(account)
    }

    /**
     * Each run resumes the continuation once, with either the token or the error wrapped as a
     * DataResult.
     */
    internal class AuthCallback(private val cont: Continuation<DataResult<String>>) : AccountManagerCallback<Bundle> {
        override fun run(future: AccountManagerFuture<Bundle>) {
            try {
               // The future is complete when the callback runs. A result bundle without an auth
               // token gives null, which is reported as a Failure.
               val token = future.result.getString(AccountManager.KEY_AUTHTOKEN)
                if (token == null) {
                    cont.resume(DataResult.Failure(AuthenticatorException("auth token is null.")))
                } else {
                    cont.resume(DataResult.Success(token))
                }
            } catch (e: AuthenticatorException) {
                cont.resume(DataResult.Failure(e))
            } catch (e: IOException) {
                cont.resume(DataResult.Failure(e))
            } catch (e: OperationCanceledException) {
                cont.resume(DataResult.Failure(e))
            }
        }
    }
}
