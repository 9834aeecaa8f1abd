/*
 * Exposes a read-only accounts table to other apps. query first checks the caller with
 * CertChecker.checkSeedsPackage and then validates the URI. It then takes the current account
 * list, refreshes each account's token and returns one row per success. The repositories are
 * fetched from the Hilt singleton component in onCreate, so query relies on onCreate having run
 * first. Insert, update and delete only log and change nothing.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.auth

import app.account.AccountRepository
import android.accounts.AuthenticatorException
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.cloud.CloudTokenService
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.Logger
import common.DataResult

class AccountsContentProvider : ContentProvider() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface AccountsEntryPoint {
        fun getAuthenticationRepository(): AccountRepository
        fun getAuthSeedRepository(): CloudTokenService
    }

    private lateinit var authenticationRepository: AccountRepository
    private lateinit var authSeedRepository: CloudTokenService

    /**
     * Accepts only the provider's accounts authority with path "/accounts". drop(1) strips the
     * leading slash, so "/accounts/7" gives "accounts/7" and is rejected, and a null path fails
     * too.
     */
    private fun isValidAccountsUri(uri: Uri): Boolean {
        if (uri.authority != "com.draratro.dtv.seeds.iot.provider.accounts") {
            Logger.w("Invalid authority.")
            Logger.i("uri=$uri")
            return false
        }
        val tablePath = uri.path?.drop(1)
        if (tablePath != "accounts") {
            Logger.w("Invalid table name.")
            Logger.i("uri=$uri")
            return false
        }
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        Logger.d("delete is not supported.")
        return 0
    }

    override fun getType(uri: Uri): String? {
        if (!isValidAccountsUri(uri)) {
            return null
        }
        return "vnd.android.cursor.dir/vnd.com.sony.dtv.seeds.iot.provider.accounts.accounts"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.d("insert is not supported.")
        return null
    }

    override fun onCreate(): Boolean {
        val context = context?.applicationContext ?: throw IllegalStateException()
        // A ContentProvider is not field-injected, so both repositories are fetched from the
        // singleton component through the entry point.
        val entryPoint = EntryPoints.get(context, AccountsEntryPoint::class.java)
        authenticationRepository = entryPoint.getAuthenticationRepository()
        authSeedRepository = entryPoint.getAuthSeedRepository()
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val callerPackageName = callingPackage
        try {
            // Any Throwable from this check counts as a rejection, and the query returns null
            // before the URI is checked.
            com.draratro.dtv.smarthome.common.CertChecker.checkSeedsPackage(
                this.context!!,
                callerPackageName
            )
        } catch (e: Throwable) {
            Logger.e(e)
            Logger.w("$callerPackageName is not authorized for this operation.")
            return null
        }

        if (!isValidAccountsUri(uri)) {
            return null
        }
        // runBlocking holds the calling thread until every account has been processed, because
        // query must return its cursor synchronously.
        return runBlocking {
            runCatching {
                val cursor = MatrixCursor(arrayOf("user_id", "account_name", "device_id"))
                // first() takes a single snapshot of the accounts; an empty list yields a cursor
                // with the three columns and no rows.
                val accounts = authenticationRepository.observeAccounts().first()
                for (account in accounts) {
                    when (val result = authSeedRepository.refreshToken(account)) {
                        is DataResult.Success -> cursor.addRow(arrayOf(result.data.id!!, account.name, account.deviceId))
                        is DataResult.Failure -> {
                            // Accounts whose refresh fails with AuthenticatorException are only
                            // logged and left out. Any other failure escapes to runCatching, so
                            // the whole query returns null rather than partial rows.
                            when (val e = result.throwable ) {
                                is AuthenticatorException -> {
                                    Logger.w("getAccountInfo is failed. error: %s", e.message)
                                }
                                else -> {
                                    throw e
                                }
                            }
                        }
                    }
                }
                cursor
            }.onFailure { e ->
                Logger.e(e)
                Logger.w("query is failed.")
            }.getOrNull()
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        Logger.d("update is not supported.")
        return 0
    }
}
