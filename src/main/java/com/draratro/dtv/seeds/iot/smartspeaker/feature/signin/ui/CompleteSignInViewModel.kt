/*
 * Loads the stored TV name and the current account's name each time onResume runs, and publishes
 * them through replaying shared flows. A screen that starts collecting tvNameState or
 * accountIdState late still gets the latest value. The name is emitted before the account lookup,
 * so a missing account never holds it back.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import logging.Logger as Logger2
import app.rename.TvNameStore
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CompleteSignInViewModel(
    private val tvNameRepository: TvNameStore,
    private val authenticationRepository: AccountRepository
) : ViewModel(), LifecycleObserver {
    /**
     * Replay 1 with DROP_OLDEST keeps only the newest value, so emit never suspends and each new
     * collector gets that value at once.
     */
    private val tvNameFlow = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val tvNameState: MutableSharedFlow<String>
        get() = tvNameFlow

    private val accountIdFlow = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val accountIdState: MutableSharedFlow<String>
        get() = accountIdFlow

    val errorFlow = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewModelScope.launch {
            val tvName = tvNameRepository.loadName()
            tvNameFlow.emit(tvName ?: "")
            val account = authenticationRepository.getCurrentAccount()
            // With no account, accountIdFlow is left unchanged, so collectors keep any name
            // emitted earlier, or see nothing.
            if (account == null) {
                Logger2.warn("account is not found.")
                return@launch
            }
            accountIdFlow.emit(account.name)
        }
    }
}
