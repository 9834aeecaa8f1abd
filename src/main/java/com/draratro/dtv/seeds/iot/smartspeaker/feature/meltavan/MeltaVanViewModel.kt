/*
 * Runs the account authenticator's add-account flow once per signIn call and reports the outcome
 * as one of three LiveData events wrapped in OneShotEvent. Success fires the signed-in event; a
 * network error is logged and fires the network-error event; any other error, or a result type not
 * listed, fires the cancelled event.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountAdder
import common.OneShotEvent
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Signs in again through the account authenticator after the stored credentials were rejected.
 */
class MeltaVanViewModel(
    private val accountAdder: AccountAdder
) : ViewModel() {

    private val _signedInEvent = MutableLiveData<OneShotEvent<Unit>>()
    val signedInEvent: LiveData<OneShotEvent<Unit>> = _signedInEvent

    private val _cancelledEvent = MutableLiveData<OneShotEvent<Unit>>()
    val cancelledEvent: LiveData<OneShotEvent<Unit>> = _cancelledEvent

    private val _networkErrorEvent = MutableLiveData<OneShotEvent<Unit>>()
    val networkErrorEvent: LiveData<OneShotEvent<Unit>> = _networkErrorEvent

    fun signIn(activity: Activity) {
        viewModelScope.launch {
            // Both extra arguments go to addAccount as null; the call suspends inside
            // viewModelScope, so it is cancelled if the ViewModel is cleared.
            when (val result = accountAdder.addAccount(activity, null, null)) {
                is AccountAdder.AddAccountResult.Success -> _signedInEvent.value = OneShotEvent(Unit)
                is AccountAdder.AddAccountResult.NetworkError -> {
                    Logger.e(result.throwable)
                    _networkErrorEvent.value = OneShotEvent(Unit)
                }
                is AccountAdder.AddAccountResult.Error -> {
                    Logger.e(result.throwable)
                    _cancelledEvent.value = OneShotEvent(Unit)
                }
                else -> _cancelledEvent.value = OneShotEvent(Unit)
            }
        }
    }
}
