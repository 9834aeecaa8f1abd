/*
 * Loads the language lists and plugin display names that the smart speaker supports, and exposes
 * them through replaying shared flows plus LiveData flags and events. start fetches the language
 * map from remote config and emits it. It then posts an event if the device locale appears in
 * every plugin's list, fetches the plugins, and resolves each plugin's name through the string
 * repository. The loading flag is cleared only after both fetches succeed, and any failure posts
 * an error event and stops early. As a lifecycle observer, it preloads string resources when the
 * observed lifecycle is destroyed.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.language

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import deviceregistration.LocaleProvider as LocaleRepository
import logging.Logger as Logger2
import remoteconfig.FirebaseRemoteConfigRepository
import common.DataResult
import common.OneShotEvent
import resource.StringResourceRepository
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SupportedLanguageViewModel(
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val stringResourceRepository: StringResourceRepository,
    private val localeRepository: LocaleRepository
) : ViewModel(),
    LifecycleObserver {

    /**
     * With replay = 1 and DROP_OLDEST, emit never suspends, each new map replaces the previous
     * one, and late collectors still get the latest map.
     */
    private val _languageFlow =
        MutableSharedFlow<Map<PluginType, Array<String>?>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val languageFlow: SharedFlow<Map<PluginType, Array<String>?>> = _languageFlow

    private val _pluginNamesFlow =
        MutableSharedFlow<Map<PluginType, String>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val pluginNamesFlow: SharedFlow<Map<PluginType, String>> = _pluginNamesFlow

    /**
     * Starts true and becomes false only at the very end of start, so an early return on any
     * failure leaves it true.
     */
    private val _isLoadingLive = MutableLiveData(true)
    val isLoadingLive: MutableLiveData<Boolean> = _isLoadingLive

    private val _localeSupportedEventsLive = MutableLiveData<OneShotEvent<Unit>>()
    val localeSupportedEventsLive: LiveData<OneShotEvent<Unit>> = _localeSupportedEventsLive

    private val _errorEventsLive = MutableLiveData<OneShotEvent<Unit>>()
    val errorEventsLive: LiveData<OneShotEvent<Unit>> = _errorEventsLive

    /**
     * Fires only if this ViewModel has been added as an observer of some lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        viewModelScope.launch {
            stringResourceRepository.preload()
        }
    }

    /**
     * usePluginName picks pluginNameId over smartSpeakerNameId as the string id for every plugin.
     */
    fun start(usePluginName: Boolean) {
        viewModelScope.launch {
            val languageResult = firebaseRemoteConfigRepository.getSupportedLanguage()
            when (languageResult) {
                is DataResult.Success -> {
                    // Emitted before the locale check, so observers receive the map even when the
                    // locale is not supported.
                    _languageFlow.emit(languageResult.data)

                    val locale = localeRepository.locale.toString()
                    // The locale must appear in every plugin's array, and a null array counts as
                    // unsupported: with "en_US", {A: ["en_US"], B: null} gives false. An empty map
                    // gives true.
                    val hasLanguage = languageResult.data.all {
                        it.value?.contains(locale) ?: false
                    }
                    if (hasLanguage) {
                        _localeSupportedEventsLive.value = OneShotEvent(Unit)
                    }
                }
                is DataResult.Failure -> {
                    Logger2.w("getSupportedLanguage failed. %s.", languageResult.throwable.message)
                    Logger2.e(languageResult.throwable)
                    _errorEventsLive.value = OneShotEvent(Unit)
                    return@launch
                }
            }
            val pluginsResult = firebaseRemoteConfigRepository.getPlugins()
            when (pluginsResult) {
                is DataResult.Success -> {
                    val pluginNames = mutableMapOf<PluginType, String>()
                    for (p in pluginsResult.data) {
                        // Plugins whose value is null are skipped without logging or error.
                        val plugin = p.value ?: continue

                        val nameId =
                            if (usePluginName) plugin.pluginNameId else plugin.smartSpeakerNameId
                        val nameResult = stringResourceRepository.getString(nameId)
                        when (nameResult) {
                            is DataResult.Success -> {
                                // A Success carrying null data skips only that plugin. A Failure
                                // instead aborts the whole loop, discards the names gathered so
                                // far and emits nothing.
                                nameResult.data?.let {
                                    pluginNames[p.key] = it
                                } ?: run {
                                    Logger2.w("Plugin name is null. plugin type: " + p.key.name)
                                }
                            }
                            is DataResult.Failure -> {
                                Logger2.w("getString failed. %s.", nameResult.throwable.message)
                                Logger2.e(nameResult.throwable)
                                _errorEventsLive.value = OneShotEvent(Unit)
                                return@launch
                            }
                        }
                    }
                    // An empty result is not emitted, so collectors keep the earlier replayed map,
                    // if any, although loading still ends below.
                    if (pluginNames.isNotEmpty()) {
                        _pluginNamesFlow.emit(pluginNames)
                    }
                }
                is DataResult.Failure -> {
                    Logger2.w("getPlugins failed. %s.", pluginsResult.throwable.message)
                    Logger2.e(pluginsResult.throwable)
                    _errorEventsLive.value = OneShotEvent(Unit)
                    return@launch
                }
            }

            // Reached only when both the language fetch and the plugin fetch succeeded.
            _isLoadingLive.value = false
        }
    }
}
