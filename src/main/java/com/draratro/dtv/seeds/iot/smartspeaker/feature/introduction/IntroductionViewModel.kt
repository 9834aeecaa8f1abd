/*
 * Fetches the plugin list from remote config when start() is called and reports the outcome
 * through LiveData: on success isLoading turns false, and on failure a one-shot error event fires.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.DataResult
import common.OneShotEvent
import kotlinx.coroutines.launch
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository

/**
 * Checks that the remote config lists the plugins before the wizard starts.
 */
class IntroductionViewModel(
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository
) : ViewModel() {

    /**
     * Starts true, so the screen keeps its actions hidden until the fetch succeeds; after a
     * failure it stays true.
     */
    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorEvent = MutableLiveData<OneShotEvent<Unit>>()
    val errorEvent: LiveData<OneShotEvent<Unit>> = _errorEvent

    fun start() {
        viewModelScope.launch {
            // Each call starts a new fetch in viewModelScope; only success or failure is used, and
            // the plugin data is not kept.
            when (val result = firebaseRemoteConfigRepository.getPlugins()) {
                is DataResult.Success -> _isLoading.value = false
                is DataResult.Failure -> {
                    Logger.w("getPlugins failed. %s.", result.throwable.message)
                    _errorEvent.value = OneShotEvent(Unit)
                }
            }
        }
    }
}
