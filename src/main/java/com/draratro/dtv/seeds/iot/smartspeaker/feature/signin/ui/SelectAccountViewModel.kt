/*
 * Drives an account choice. start publishes accounts of one type read from the Android
 * AccountManager, addNewAccount runs the add-account flow and publishes the resulting name, and
 * setAccount records a chosen name through the repository. Both flows replay their latest value to
 * late collectors.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.Account as Account2
import app.account.AccountAdder
import app.account.AccountRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SelectAccountViewModel(
    private val authenticationRepository: AccountRepository,
    private val accountContextHolder: AccountAdder
) : ViewModel() {
    private val accountsFlow = MutableSharedFlow<Array<Account>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val accountsState: MutableSharedFlow<Array<Account>>
        get() = accountsFlow

    private val selectedFlow = MutableSharedFlow<String?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val selectedState: MutableSharedFlow<String?>
        get() = selectedFlow

    /**
     * Checks only the first snapshot from observeAccounts. A name not in it is added before being
     * marked selected, while an existing name is only marked, so no duplicate entry is added.
     */
    suspend fun setAccount(accountName: String) {
        val accounts = authenticationRepository.observeAccounts().first()
        val accountFound = accounts.any { it.name == accountName }
        if (!accountFound) {
            authenticationRepository.addAccount(Account2(accountName))
        }
        authenticationRepository.setSmartSpeakerSelectedAccountName(accountName)
    }

    fun addNewAccount(activity: Activity) {
        viewModelScope.launch {
            // Any result other than Success emits null rather than skipping the emit.
            val selectedAccountName = (accountContextHolder.addAccount(activity, null, null) as? AccountAdder.AddAccountResult.Success)?.accountName
            selectedFlow.emit(selectedAccountName)
        }
    }

    fun start() {
        viewModelScope.launch {
            val accountManager = AccountManager.get(accountContextHolder.context)
            val type = "service.seeds"
            // Yields an empty array, not null, when no account of this type exists, so an empty
            // list is still published.
            val accounts = accountManager.getAccountsByType(type)
            accountsFlow.emit(accounts)
        }
    }
}
