/*
 * Feeds the Alexa settings screen a plugin name, a FAQ URL and two menu texts, each in a
 * replay-one shared flow, plus a ready flag. start() launches two independent coroutines. One
 * reads the plugin map from remote config and emits the URL and then the name. The other emits the
 * VoiceSearch tutorial and settings texts, or nulls. The init block sets ready once all four flows
 * hold a value.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository
import resource.StringResourceRepository
import common.DataResult

class AlexaAssistantViewModel(
    private val context: Context,
    private val availableCapability: AvailableCapability,
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val stringResourceRepository: StringResourceRepository,
) : ViewModel(), LifecycleObserver {
    /**
     * Only ever set to true by this class, never back to false.
     */
    private val readyState = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = readyState

    /**
     * All four flows use replay = 1 with DROP_OLDEST. emit never suspends, only the newest value
     * is kept, and a late collector gets that value at once.
     */
    private val pluginNameFlow = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val pluginNameState: SharedFlow<String> = pluginNameFlow

    private val tutorialTextFlow = MutableSharedFlow<String?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val tutorialText: SharedFlow<String?> = tutorialTextFlow

    private val settingsTextFlow = MutableSharedFlow<String?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val settingsText: SharedFlow<String?> = settingsTextFlow

    val isFaqAvailable = true

    private val faqUrlFlow = MutableSharedFlow<String>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val faqUrl: SharedFlow<String> = faqUrlFlow

    init {
        // Ready once every flow has emitted at least once.
        viewModelScope.launch {
            // combine emits only after every source has a value. If the plugin config fails, has
            // no ALEXA entry or yields no name, ready stays false.
            combine(
                pluginNameState,
                tutorialText,
                settingsText,
                faqUrl,
            ) {}.collect {
                readyState.value = true
            }
        }
    }

    /**
     * Called only when this object is registered as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        viewModelScope.launch {
            stringResourceRepository.preload()
        }
    }

    /**
     * The two coroutines may finish in either order. Calling start again re-emits, and the replay
     * keeps the latest values.
     */
    fun start() {
        viewModelScope.launch {
            when (val dataResult = firebaseRemoteConfigRepository.getPlugins()) {
                is DataResult.Success -> {
                    // A missing ALEXA entry ends this coroutine before anything is emitted.
                    val pluginInfo = dataResult.data[PluginType.ALEXA]
                    if (pluginInfo == null) return@launch
                    Logger.i("Alexa FAQ URL fetched: ${pluginInfo.faqUrl}")
                    // A null faqUrl falls back to the fixed support page, so a found entry always
                    // yields a URL.
                    val url = pluginInfo.faqUrl ?: "https://www.vendor.example/AlexaSupport/"
                    faqUrlFlow.emit(url)

                    // Only a successful non-null string is emitted. A failure or null leaves
                    // pluginNameState without a new value.
                    when (val nameResult = stringResourceRepository.getString(pluginInfo.smartSpeakerNameId)) {
                        is DataResult.Success -> {
                            val name = nameResult.data
                            if (name != null) {
                                pluginNameFlow.emit(name)
                            } else {
                                Logger.w("Plugin name is null.")
                            }
                        }
                        is DataResult.Failure -> Logger.e(nameResult.throwable)
                    }
                }
                is DataResult.Failure -> Logger.e(dataResult.throwable)
            }
        }

        viewModelScope.launch {
            // The menu texts are read from the VoiceSearch app only when the search capability is available.
            val isVoiceSearchCapability =
                availableCapability.getCapabilities().any { it.name == CapabilityName.SEARCH }
            // A null text still counts as an emission, so ready can become true without any
            // VoiceSearch texts.
            if (!isVoiceSearchCapability) {
                tutorialTextFlow.emit(null)
                settingsTextFlow.emit(null)
                return@launch
            }

            val voiceSearchPackageName = "com.draratro.dtv.voicesearch"
            val resources: Resources =
                try {
                    context.packageManager.getResourcesForApplication(voiceSearchPackageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.d("Failed to load VoiceSearch resources.")
                    tutorialTextFlow.emit(null)
                    settingsTextFlow.emit(null)
                    return@launch
                }

            // getIdentifier returns 0 when the package has no string of that name, and that maps
            // to a null text.
            val tutorialItemId =
                resources.getIdentifier(
                    "tutorialMenuItem",
                    "string",
                    voiceSearchPackageName,
                )
            val tutorialText =
                if (tutorialItemId != 0) {
                    // With a null ApplicationInfo, getText looks the app up by package name and
                    // may itself return null.
                    context.packageManager.getText(
                        voiceSearchPackageName,
                        tutorialItemId,
                        null,
                    )
                } else {
                    null
                }
            tutorialTextFlow.emit(tutorialText?.toString())

            val settingsItemId =
                resources.getIdentifier(
                    "settingsMenuItem",
                    "string",
                    voiceSearchPackageName,
                )
            val settingsText =
                if (settingsItemId != 0) {
                    context.packageManager.getText(
                        voiceSearchPackageName,
                        settingsItemId,
                        null,
                    )
                } else {
                    null
                }
            settingsTextFlow.emit(settingsText?.toString())
        }
    }
}
