/*
 * Re-runs account sign-in for the smart speaker and reports the outcome to the UI through one-shot
 * LiveData events. startSignIn reads the stored current account, asks the account adder to sign
 * in, and, if the returned account name differs, replaces the stored account and marks the new one
 * as the selected account. A success posts a SignInCompletedEvent saying whether the account
 * changed, a network error posts a failure event, and a cancel or any other error is only logged.
 * The event type is Parcelable and is written as a single int.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.Account as Account2
import app.account.AccountRepository as AuthenticationRepository
import app.account.AccountAdder as SignInHelper
import app.invalidaccount.AccountNameFilter
import logging.Logger as Logger2
import common.OneShotEvent
import kotlinx.coroutines.launch

class InvalidAccountViewModel(
    private val authenticationRepository: AuthenticationRepository,
    private val signInHelper: SignInHelper,
) : ViewModel() {

    /**
     * Set only after a Success result, so observers hear nothing from a cancel or a non-network
     * error.
     */
    private val _signInEvents = MutableLiveData<OneShotEvent<SignInCompletedEvent>>()
    val signInEventsLive: LiveData<OneShotEvent<SignInCompletedEvent>> = _signInEvents

    /**
     * Set only for NetworkError; the Error branch logs the same way but leaves this untouched.
     */
    private val _signInFailedEvents = MutableLiveData<OneShotEvent<Unit>>()
    val signInFailedEventsLive: LiveData<OneShotEvent<Unit>> = _signInFailedEvents

    /**
     * Runs in viewModelScope, so the sign-in is cancelled when the ViewModel is cleared.
     */
    fun startSignIn(activity: Activity) {
        viewModelScope.launch {
            val currentAccount = authenticationRepository.getCurrentAccount()
            // With no stored account, sign-in never starts and neither event is posted.
            if (currentAccount == null) {
                Logger2.w("account is not found.")
                return@launch
            }

            val result = signInHelper.addAccount(activity, null, null)
            when (result) {
                is SignInHelper.AddAccountResult.Success -> {
                    // Accounts are compared by name only, so signing in again as "a@x" when "a@x"
                    // is stored changes nothing in the repository and posts accountChanged =
                    // false.
                    val accountChanged = result.accountName != currentAccount.name
                    if (accountChanged) {
                        // A different account was signed in: store it in place of the previous one.
                        authenticationRepository.removeAccount(AccountNameFilter(currentAccount))
                        val newAccount = Account2(result.accountName)
                        authenticationRepository.invalidateAuthToken(newAccount)
                        authenticationRepository.setSmartSpeakerSelectedAccountName(newAccount.name)
                    }
                    // Assigning value directly works because viewModelScope dispatches on the main
                    // thread.
                    _signInEvents.value = OneShotEvent(SignInCompletedEvent(accountChanged))
                    Logger2.i("Successfully signed in.")
                }
                is SignInHelper.AddAccountResult.Cancelled -> {
                    Logger2.i("Sign in canceled.")
                }
                is SignInHelper.AddAccountResult.NetworkError -> {
                    Logger2.d("Failed to sign in")
                    Logger2.e(result.throwable)
                    _signInFailedEvents.value = OneShotEvent(Unit)
                }
                is SignInHelper.AddAccountResult.Error -> {
                    Logger2.d("Failed to sign in")
                    Logger2.e(result.throwable)
                }
            }
        }
    }

    data class SignInCompletedEvent(val accountChanged: Boolean) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // True is written as 1 and false as 0, and createFromParcel treats any nonzero int as
            // true.
            out.writeInt(if (accountChanged) 1 else 0)
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
         * machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<SignInCompletedEvent> {

            override fun createFromParcel(parcel: Parcel): SignInCompletedEvent {
                val args = SignInCompletedEvent(parcel.readInt() != 0)
                return args
            }

            override fun newArray(size: Int): Array<SignInCompletedEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
