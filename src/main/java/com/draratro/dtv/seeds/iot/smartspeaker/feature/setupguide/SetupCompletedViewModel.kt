/*
 * start loads the TV name from TvNameStore on the IO dispatcher and publishes it. It then looks up
 * the plugin's smart-speaker name id in the remote-config plugin map and resolves that id through
 * StringResourceRepository into pluginName. A failure from either repository is logged and leaves
 * pluginName unset.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.cloud.CloudTokenService
import app.rename.TvNameStore
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import common.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository
import resource.StringResourceRepository

/**
 * Supplies the TV name and the smart speaker's name for the setup-completed screen.
 */
class SetupCompletedViewModel(
    private val tvNameStore: TvNameStore,
    private val accountRepository: AccountRepository,
    private val cloudTokenService: CloudTokenService,
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val stringResourceRepository: StringResourceRepository,
    private val context: Context
) : ViewModel() {

    private val _tvName = MutableLiveData<String>()
    val tvName: LiveData<String> = _tvName

    private val _pluginName = MutableLiveData<String>()
    val pluginName: LiveData<String> = _pluginName

    fun start(pluginType: PluginType) {
        viewModelScope.launch {
            // The TV name is set first and on its own, so it is published even when the plugin
            // lookup below fails.
            _tvName.value = withContext(Dispatchers.IO) { tvNameStore.loadName() }
            when (val result = firebaseRemoteConfigRepository.getPlugins()) {
                is DataResult.Success -> {
                    // If the plugin type is missing from the map, the coroutine ends with no name
                    // and nothing logged.
                    val pluginInfo = result.data[pluginType] ?: return@launch
                    // A Success that carries null also leaves pluginName unset, so the screen's
                    // description, which waits for both names, stays unfilled.
                    when (val nameResult = stringResourceRepository.getString(pluginInfo.smartSpeakerNameId)) {
                        is DataResult.Success -> nameResult.data?.let { _pluginName.value = it }
                        is DataResult.Failure -> Logger.e(nameResult.throwable)
                    }
                }
                is DataResult.Failure -> Logger.e(result.throwable)
            }
        }
    }
}
