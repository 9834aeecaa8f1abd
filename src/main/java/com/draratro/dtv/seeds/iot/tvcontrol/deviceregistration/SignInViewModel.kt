/*
 * Finds an account by name, or adds one after an account-add flow, then registers the device for
 * it and refreshes its cloud token to read the user's info. Both public methods launch in
 * viewModelScope and emit at most one RegistrationState per call into a shared flow that replays
 * the latest state to new collectors. The private registerDevice maps registration outcomes to
 * states, and it calls getAccountInfo only when registration succeeded or the device was already
 * registered.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import android.app.Application
import app.account.Account
import app.account.AccountAdder
import app.account.AccountInfo
import app.account.AccountRepository
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cloud.CloudTokenService
import logging.Logger
import common.DataResult
import deviceregistration.RegisterDeviceResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for interacting with the backend to support sign in and device registration.
 */
class SignInViewModel(
    private val authenticationRepository: AccountRepository,
    private val registerDeviceUseCase: RegisterDeviceUseCase,
    private val authSeedRepository: CloudTokenService,
    application: Application
): AndroidViewModel(application) {


    /**
     * Outcomes the UI observes through results; each public call ends in one of these unless an
     * exception ends its coroutine first.
     */
    sealed class RegistrationState {
        object NotFound : RegistrationState()
        object Canceled : RegistrationState()
        data class DuplicateTvName(val accountName: String): RegistrationState()
        data class Error(val throwable: Throwable): RegistrationState()
        data class SeedsAuthNetworkError(val throwable: Throwable): RegistrationState()
        data class Completed(
            val deviceId: String,
            val name: String,
            val userId: String,
        ) : RegistrationState()
    }

    /**
     * With replay = 1 and DROP_OLDEST, emit never suspends and a collector that subscribes late
     * still receives the most recent state; older states are discarded.
     */
    private val mutableResults = MutableSharedFlow<RegistrationState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Exposed as a read-only Flow so only this ViewModel can emit states.
     */
    val results: Flow<RegistrationState> = mutableResults

    /**
     * Looks up the account named [accountName], removes it locally if requested and registers the device for it.
     */
    fun startRegisterDevice(accountName: String, removeExisting: Boolean, forceRegister: Boolean) {
        viewModelScope.launch {
            // first() takes one snapshot of the account list rather than observing it, and the
            // first account whose name matches exactly is used.
            val account = authenticationRepository.observeAccounts().first().firstOrNull { it.name == accountName }
            if (account == null) {
                Logger.tree.info("account is not found.")
                mutableResults.emit(RegistrationState.NotFound)
                return@launch
            }
            // When removeExisting is set, the account's name is stored as the smart speaker's
            // selected account before registration starts.
            if (removeExisting) {
                authenticationRepository.setSmartSpeakerSelectedAccountName(account.name)
            }
            mutableResults.emit(registerDevice(account, forceRegister))
        }
    }

    /**
     * Starts the operation to add an account locally and then register it again.
     * @see AccountAdder
     */
    fun startAddNewAccountAndRegisterDevice(result: AccountAdder.AddAccountResult, removeExisting: Boolean, forceRegister: Boolean) {
        viewModelScope.launch {
            // The when expression yields exactly one state per result, and that state is emitted
            // once.
            mutableResults.emit(when(result) {
                is AccountAdder.AddAccountResult.Success -> {
                    Logger.tree.debug("Successfully added an account.")
                    // Handle an added account that is not listed by the repository yet.
                    if (authenticationRepository.observeAccounts().first().none { it.name == result.accountName }) {
                        authenticationRepository.addAccount(Account(result.accountName))
                    }
                    // The list is read again so the freshly added account is included; first
                    // throws NoSuchElementException if the name is still absent.
                    val addedAccount = authenticationRepository.observeAccounts().first().first { it.name == result.accountName }
                    if (removeExisting) {
                        authenticationRepository.setSmartSpeakerSelectedAccountName(addedAccount.name)
                    }
                    registerDevice(addedAccount, forceRegister)
                }
                is AccountAdder.AddAccountResult.Cancelled -> {
                    Logger.tree.info("Adding account is canceled.")
                    RegistrationState.Canceled
                }
                is AccountAdder.AddAccountResult.NetworkError -> {
                    Logger.tree.warn("Failed to add account. An error has occurred on SeedsAuth.")
                    Logger.tree.error(result.throwable)
                    RegistrationState.SeedsAuthNetworkError(result.throwable)
                }
                is AccountAdder.AddAccountResult.Error -> {
                    Logger.tree.warn("Failed to add account")
                    Logger.tree.error(result.throwable)
                    RegistrationState.Error(result.throwable)
                }
                else -> RegistrationState.Error(IllegalStateException("Unknown result: $result"))
            })
        }
    }

    /**
     * InvalidAccount is reported as NotFound. Success and AlreadyRegistered both go on to
     * complete, and any RegisterDeviceResult.Error keeps its throwable.
     */
    private suspend fun registerDevice(account: Account, forceRegister: Boolean): RegistrationState {
        return when(val registerDeviceResult = registerDeviceUseCase(account, forceRegister)) {
            is RegisterDeviceResult.DuplicateTvName -> RegistrationState.DuplicateTvName(account.name)
            is RegisterDeviceResult.InvalidAccount -> RegistrationState.NotFound
            is RegisterDeviceResult.Success, is RegisterDeviceResult.AlreadyRegistered -> {
                // The account is read again by name so Completed uses the repository's current
                // copy, including its deviceId, rather than the argument passed in.
                val updatedAccount = authenticationRepository.observeAccounts().first().firstOrNull { it.name == account.name }
                    ?: return RegistrationState.Error(Throwable("updatedAccount is not found."))
                // The !! on id relies on getAccountInfo returning Success only when id is
                // non-null.
                when(val accountInfo = getAccountInfo(updatedAccount)) {
                    is DataResult.Success -> RegistrationState.Completed(
                        deviceId = updatedAccount.deviceId,
                        name = updatedAccount.name,
                        userId = accountInfo.data.id!!,
                    )
                    is DataResult.Failure -> RegistrationState.Error(accountInfo.throwable)
                }
            }
            is RegisterDeviceResult.Error -> RegistrationState.Error(registerDeviceResult.throwable)
        }
    }

    /**
     * A token refresh that succeeds but lacks id or name becomes a Failure with a bare Exception.
     * For example, id = "u1" with name = null yields Failure, so the caller emits Error. Failures
     * from refreshToken are returned unchanged.
     */
    private suspend fun getAccountInfo(account: Account): DataResult<AccountInfo> {
        return when(val result = authSeedRepository.refreshToken(account)) {
            is DataResult.Success -> {
                result.data.run {
                    when {
                        id == null || name == null -> {
                            Logger.tree.warn("account doesn't have the required data.")
                            DataResult.Failure(Exception())
                        }
                        else -> DataResult.Success(result.data)
                    }
                }
            }
            is DataResult.Failure -> {
                Logger.tree.warn("getAccountInfo is failed.")
                result
            }
        }
    }
}
