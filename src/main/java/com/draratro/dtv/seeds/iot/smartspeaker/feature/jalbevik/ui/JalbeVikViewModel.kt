/*
 * Backs a voice-portal screen for one device. start reads the languages offered for a plugin type
 * from remote config and picks a default language index. fetchLastWatchedChannel caches the last
 * watched channel. fetchJalbeVikContent fetches content in the selected language, fills text
 * placeholders from the device name and channel, then drops entries the TV's capabilities cannot
 * satisfy. Results are published through LiveData, and failures are emitted as OneShotEvent
 * errors. fetchJalbeVikContent reads the language list, index, device name and channel at call
 * time, so it needs start to have set a valid index, and it fills placeholders only from values
 * already present.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.jalbevik.JalbeVikRepository
import app.jalbevik.JalbeVikRepository.FetchJalbeVikResult
import app.rename.TvNameStore as TvNameRepository
import logging.Logger
import app.tvinput.LastWatchedChannel
import app.tvinput.LastWatchedChannelSource
import common.DataResult
import common.OneShotEvent
import deviceregistration.Capability
import deviceregistration.LocaleProvider
import remoteconfig.FirebaseRemoteConfigRepository
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikContent.Speakable as Item
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikContent.Filter as Requirement
import com.draratro.dtv.seeds.iot.smartspeaker.locale.Language
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * A ViewModel for getting voice portal contents for a given device.
 */
class JalbeVikViewModel(
    private val context: Context,
    val jalbeVikRepository: JalbeVikRepository,
    val deviceNameProvider: TvNameRepository,
    private val capability: AvailableCapability,
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val lastWatchedChannelRepository: LastWatchedChannelSource,
    private val localeRepository: LocaleProvider
) : ViewModel() {

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Set by both start and fetchJalbeVikContent when their repository call fails.
     */
    private val mutableError = MutableLiveData<OneShotEvent<Throwable>>()
    val error: LiveData<OneShotEvent<Throwable>> = mutableError

    private val mutableContent = MutableLiveData<JalbeVikContent>()
    val content: LiveData<JalbeVikContent> = mutableContent

    /**
     * Read only for the device-name placeholder in fetchJalbeVikContent; an unset value is
     * substituted as an empty string.
     */
    private val mutableDeviceName = MutableLiveData<String>()
    val deviceName: MutableLiveData<String> = mutableDeviceName

    private val mutableLastWatchedChannel = MutableLiveData<LastWatchedChannel>()
    val lastWatchedChannel: LiveData<LastWatchedChannel> = mutableLastWatchedChannel

    /**
     * Filled by start from remote config; codes with no matching Language entry are left out, so
     * positions follow the remote order minus unknown codes.
     */
    val supportedLanguages = MutableLiveData<List<Language>>()

    // Display names of the supported languages.
    @JvmField val languageMediator: LiveData<List<String>> = supportedLanguages.map { languages ->
        languages.map { language ->
            Locale.forLanguageTag(language.localeCode.orEmpty().replace('_', '-'))
                .getDisplayName(context.resources.configuration.locales[0])
        }
    }

    /**
     * Index into supportedLanguages; -1 when start's default language is not in the list.
     */
    @JvmField val selectedLanguageIndex = MutableLiveData<Int>()

    /**
     * Filters out categories and items whose requirements are not met by the TV's capabilities.
     */
    private suspend fun filterByCapability(content: JalbeVikContent): JalbeVikContent {
        // Capabilities are fetched once per call and reused for every category and item check.
        val capabilities = capability.getCapabilities()
        with(content) {
            // Returning null from this lambda removes the category from the result.
            val categories = this.categories.mapNotNull categories@{ category ->
                // 'web' categories are kept without filtering.
                if (category.name == "web") return@categories category
                // category level filtering
                val categoryRequirement = category.filter
                // A category with its own filter and at least one item is kept or dropped as a
                // whole; its items are not checked individually.
                if (categoryRequirement != null && category.speakableList.isNotEmpty()) {
                    return@categories if (isAvailable(categoryRequirement, capabilities)) category else null
                }
                // item level filtering
                val speakable = mutableListOf<Item>()
                for (item in category.speakableList) {
                    val serviceRequirement = item.filter
                    if (isAvailable(serviceRequirement, capabilities)) {
                        speakable.add(item)
                    }
                }
                // at least one item must be available, otherwise this category can not be shown
                if (speakable.isNotEmpty()) {
                    // Mutates the existing category object in place, keeping only the items that
                    // passed.
                    category.speakableList = speakable
                } else return@categories null
                category
            }
            // Replaces the categories on the passed content, so the argument itself is modified
            // and then returned.
            this.categories = categories
        }
        return content
    }

    /**
     * Check the speakable item is available depending on target system software version
     */
    private fun isAvailable(requirement: Requirement?, capabilities: List<Capability>): Boolean {
        // A missing filter or a filter without a capability makes the entry unavailable, so
        // entries without a filter are dropped.
        if (requirement?.capability == null) {
            return false
        }
        // CapabilityName.NONE skips the capability lookup, leaving only the version check.
        if (requirement.capability != CapabilityName.NONE) {
            if (capabilities.none { it.name == requirement.capability }) {
                return false
            }
        }
        // A filter with version 20030800 fails here, while a null version passes.
        return requirement.version == null || requirement.version <= 20030700
    }

    fun fetchLastWatchedChannel() {
        viewModelScope.launch {
            // On Failure the previous channel value is kept and only a log line is written.
            val lastWatchedChannelResult = lastWatchedChannelRepository.getLastWatchedChannel()
            if (lastWatchedChannelResult is DataResult.Success) {
                // Posting only on change avoids notifying observers with an equal channel.
                if (mutableLastWatchedChannel.value != lastWatchedChannelResult.data) {
                    mutableLastWatchedChannel.value = lastWatchedChannelResult.data
                }
            } else if (lastWatchedChannelResult is DataResult.Failure) {
                Logger.d("Failed to get the last watched channel info.")
            }
        }
    }

    fun fetchJalbeVikContent(type: PluginType) {
        viewModelScope.launch {
            mutableLoading.value = true

            // With an unset index, -1 is passed, getOrNull returns null, and the fetch ends after
            // clearing loading.
            val selectedLanguage = supportedLanguages.value?.getOrNull(selectedLanguageIndex.value ?: -1)
            val languageCode = selectedLanguage?.localeCode ?: run {
                mutableLoading.value = false
                return@launch
            }
            when (val result = jalbeVikRepository.fetchContent(type, languageCode)) {
                is DataResult.Success<FetchJalbeVikResult> -> {
                    // Each item is rebuilt through a chain: the first takeIf drops text that needs
                    // a channel name when none is known, the second drops text that needs a
                    // channel number when none is known, and let substitutes all three
                    // placeholders.
                    val fetched = result.data.content
                    val value = fetched.copy(categories = fetched.categories.map { category ->
                        category.copy(speakableList = category.speakableList.mapNotNull { item ->
                            val text = item.text.takeIf {
                                !it.contains("\${LAST_CHANNEL_NAME}")
                                    || lastWatchedChannel.value?.displayName.isNullOrEmpty().not()
                            }?.takeIf {
                                // The number prefers presetNumber and falls back to displayNumber;
                                // with presetNumber null and displayNumber "4", "Tune to
                                // ${LAST_CHANNEL_NUMBER}" becomes "Tune to 4".
                                val number = lastWatchedChannel.value?.run {
                                    presetNumber
                                        ?: displayNumber
                                }
                                !it.contains("\${LAST_CHANNEL_NUMBER}") || number.isNullOrEmpty().not()
                            }?.let {
                                // An unset device name leaves no placeholder behind; it is
                                // replaced by an empty string.
                                it.replace("\${DEVICE_NAME}", deviceName.value ?: "")
                                    .replace("\${LAST_CHANNEL_NAME}", lastWatchedChannel.value?.displayName ?: "")
                                    .replace("\${LAST_CHANNEL_NUMBER}", lastWatchedChannel.value?.run {
                                        presetNumber ?: displayNumber
                                    } ?: "")
                            }
                            // Dropped texts are null here and mapNotNull removes those items;
                            // surviving items keep their original filter.
                            text?.let {
                                Item(
                                    text = text,
                                    filter = item.filter
                                )
                            }
                        })
                    })

                    // Placeholder filtering runs before capability filtering, so a category whose
                    // items were all dropped by placeholders has an empty list and is then removed
                    // at item level.
                    val filtered = filterByCapability(value)
                    // Content is posted only when it differs, so observers are not re-notified for
                    // an identical result.
                    if (mutableContent.value != filtered) {
                        mutableContent.value = filtered
                    }
                    mutableLoading.value = false
                }
                is DataResult.Failure -> {
                    Logger.d("Fetching voice portal content failed.")
                    Logger.e(result.throwable)
                    mutableLoading.value = false
                    mutableError.value = OneShotEvent(result.throwable)
                }
            }
        }
    }

    fun start(type: PluginType) {
        viewModelScope.launch {
            mutableLoading.value = true

            when (val result = firebaseRemoteConfigRepository.getSupportedLanguage()) {
                is DataResult.Success<Map<PluginType, Array<String>>> -> {
                    // When remote config has no entry for this plugin type, only loading is
                    // cleared and no languages or index are set.
                    result.data[type]?.let { languageCodes ->
                        supportedLanguages.value = languageCodes.mapNotNull languageCodes@{ languageCode ->
                            Language.values().firstOrNull { it.localeCode == languageCode }
                        }
                        // Use the device locale when it is supported, otherwise EN_US.
                        val loc = localeRepository.getLocale().toString()
                        // The device locale string is compared with the remote codes. For example,
                        // "fr_FR" missing from the list falls back to EN_US.
                        val defaultLang = if (languageCodes.contains(loc)) {
                            Language.values().firstOrNull { it.localeCode == loc } ?: Language.EN_US
                        } else {
                            Language.EN_US
                        }
                        // If EN_US is also not among the supported languages, indexOf yields -1,
                        // which later makes fetchJalbeVikContent return without fetching.
                        selectedLanguageIndex.value = supportedLanguages.value?.indexOf(defaultLang)
                    } ?: run { mutableLoading.value = false }
                }
                is DataResult.Failure -> {
                    Logger.d("Failed to get support languages.")
                    mutableLoading.value = false
                    mutableError.value = OneShotEvent(result.throwable)
                }
            }
        }
    }

    fun terminate() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the call is cancelled if the ViewModel is cleared before
            // it completes.
            jalbeVikRepository.loadJalbeVik()
        }
    }
}
