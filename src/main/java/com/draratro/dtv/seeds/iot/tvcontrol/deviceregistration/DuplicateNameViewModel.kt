/*
 * Loads the stored TV name on an IO thread and publishes it through deviceName; each call to start
 * loads it again.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rename.TvNameStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Supplies the TV name that is already used by another TV of the account.
 */
class DuplicateNameViewModel(
    private val tvNameStore: TvNameStore
) : ViewModel() {

    private val _deviceName = MutableLiveData<String>()
    val deviceName: LiveData<String> = _deviceName

    fun start() {
        viewModelScope.launch {
            // withContext returns the loaded name, which is then set on the view model scope's
            // main dispatcher.
            _deviceName.value = withContext(Dispatchers.IO) { tvNameStore.loadName() }
        }
    }
}
