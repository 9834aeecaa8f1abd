/*
 * Runs the unlink steps in one coroutine on viewModelScope, then posts a one-shot event that the
 * unlink screen observes. If there is a current account, the cloud API is called with it and its
 * device id, and then the account is removed from the TV. If there is none, a warning is logged
 * and the remaining steps still run. The messaging token delete and the plugin reset run in both
 * cases, in that order, before the event is posted.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.unlink

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.cloud.CloudApi
import app.cloud.CloudTokenService
import app.invalidaccount.AccountNameFilter
import app.plugin.PluginController
import common.OneShotEvent
import deviceregistration.FcmRepository
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Unlinks this TV: it is removed at the cloud, the messaging token is deleted, the account is
 * removed from the TV and the plugins are reset.
 */
class DeviceUnlinkViewModel(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val cloudTokenService: CloudTokenService,
    private val fcmRepository: FcmRepository,
    private val cloudApi: CloudApi,
    private val pluginController: PluginController
) : ViewModel() {

    /**
     * Mutable backing field that only this class writes; callers get the read-only LiveData below.
     */
    private val _unlinkedEvent = MutableLiveData<OneShotEvent<Unit>>()
    val unlinkedEvent: LiveData<OneShotEvent<Unit>> = _unlinkedEvent

    fun unlink() {
        viewModelScope.launch {
            val account = accountRepository.getCurrentAccount()
            if (account != null) {
                // The steps run one after another, so an exception thrown by this call or the next
                // one ends the coroutine before the token delete, the reset and the event.
                cloudApi.getDevice(account, account.deviceId)
                accountRepository.removeAccount(AccountNameFilter(account))
            } else {
                Logger.w("account is not found.")
            }
            fcmRepository.deleteFcmToken()
            pluginController.reset()
            // setValue must run on the main thread. viewModelScope resumes on the main dispatcher
            // after each suspending call, so this assignment stays on it.
            _unlinkedEvent.value = OneShotEvent(Unit)
        }
    }
}
