package com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fragment2.RemoteStartChecker
import common.DataResult
import kotlinx.coroutines.launch

/**
 * Reads whether Remote Start is on; the screen opens the Remote Start settings when it is off.
 */
class RemoteStartSettingViewModel(
    private val remoteStartChecker: RemoteStartChecker
) : ViewModel() {

    private val _remoteStartResult = MutableLiveData<DataResult<Boolean>>()
    val remoteStartResult: LiveData<DataResult<Boolean>> = _remoteStartResult

    fun checkRemoteStart() {
        viewModelScope.launch {
            _remoteStartResult.value = remoteStartChecker.checkRemoteStart()
        }
    }
}
