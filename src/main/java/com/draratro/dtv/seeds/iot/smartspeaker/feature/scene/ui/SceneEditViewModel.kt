/*
 * Builds the rows shown when one setting of a scene is edited, and publishes them through items.
 * start runs in viewModelScope, clears the list, then picks one builder per edit type. Each
 * builder reads capabilities, use cases or the stored scene state, and marks the current or a
 * default choice as selected. selectedSceneId is written by start before any builder runs, and the
 * category builder reads it to find the scene. Brightness notifications from the event bus reach
 * brightnessEventsView only while this object is registered, which is from resume until pause.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.tvcontrol.result.Result2
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetAvailableSleepTimerUseCase
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetAvailableSoundModeUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.brightness.BrightnessCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.channel.ChannelCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia.SelectMediaCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.volume.VolumeCapability
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.scene.GetMediaSelectorContentsUseCase
import com.google.common.eventbus.Subscribe
import common.MainThreadEventBus
import common.OneShotEvent
import common.ValueHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger as Logger2
import org.json.JSONObject
import app.data.service.DeviceVoiceService
import app.inputs.InputEntry
import app.inputs.InputEntryLoader
import app.scene.edit.SceneEditItem
import usecase.GetSceneChannelListUseCase as SceneChannelListUseCase
import app.scene.PackageManagerHolder as SceneInputRepository
import v7.ScenePictureModeProvider

class SceneEditViewModel(
        private val context: Context,
        private val capabilitiesHolder: CapabilitiesHolder,
        private val sceneEditingRepository: DeviceVoiceService,
        private val authenticationRepository: AccountRepository,
        private val getSceneInputListUseCase: InputEntryLoader,
        private val pictureModeUseCase: ScenePictureModeProvider,
        private val soundModeUseCase: GetAvailableSoundModeUseCase,
        private val sleepTimerUseCase: GetAvailableSleepTimerUseCase,
        private val channelListUseCase: SceneChannelListUseCase,
        private val deviceRegistrationRepository: GetAvailableCapabilityUseCase,
        private val mediaSelectorUseCase: GetMediaSelectorContentsUseCase,
        val inputRepository: SceneInputRepository,
        private val eventBus: MainThreadEventBus
) : ViewModel(), LifecycleObserver {
    private val _items = MutableLiveData<List<SceneEditItem>>()
    /**
     * Refers to the same LiveData instance as _items, so observers see the empty list and then the
     * built list that start sets.
     */
    val items: MutableLiveData<List<SceneEditItem>> = _items

    /**
     * Each brightness notification from the bus is wrapped in a OneShotEvent before it is stored
     * here.
     */
    private val _brightnessEvents =
            MutableLiveData<OneShotEvent<ValueHolder.IntegerValue>>()
    val brightnessEventsView: MutableLiveData<OneShotEvent<ValueHolder.IntegerValue>> =
            _brightnessEvents

    /**
     * start sets this before building. createEditItem reads it to pick the scene whose categories
     * decide the toggle states.
     */
    var selectedSceneId: String? = null
    var initialized: Boolean = false

    @Subscribe
    @Keep
    fun onBrightnessStateNotified(event: ValueHolder.IntegerValue) {
        // postValue hands the value to the main thread, whichever thread the bus calls this from.
        _brightnessEvents.postValue(OneShotEvent(event))
    }

    /**
     * This pairs with onResume. Both run only if the owner adds this object as a lifecycle
     * observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        eventBus.unregister(this)
    }

    /**
     * Registering here means brightness events are delivered only while the observed lifecycle is
     * resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        eventBus.register(this)
    }

    /**
     * messageArgs carries the value already saved for this setting. Each branch below casts it to
     * the shape that its edit type uses.
     */
    fun start(
            sceneId: String,
            editType: SceneEditType,
            messageArgs: MessageArgs?,
            selectedInput: InputEntry?
    ) {
        viewModelScope.launch {
            // Clearing first means that while the builders suspend, observers see no rows rather
            // than the rows of an earlier edit.
            _items.value = emptyList()
            selectedSceneId = sceneId
            // If the cast fails or messageArgs is null, the branch passes null, and the builder
            // falls back to its default value or its first option.
            val items =
                    when (editType) {
                        SceneEditType.INPUT ->
                                createInputItem(selectedInput)
                        SceneEditType.CHANNEL ->
                                createChannelItem(
                                        (messageArgs as? MessageArgs.Post)?.args,
                                        selectedInput
                                )
                        SceneEditType.SELECT_MEDIA ->
                                createSelectMediaItem((messageArgs as? MessageArgs.Post)?.args)
                        SceneEditType.VOLUME ->
                                createVolumeItem((messageArgs as? MessageArgs.SetInt)?.value)
                        SceneEditType.BRIGHTNESS ->
                                createBrightnessItem((messageArgs as? MessageArgs.SetInt)?.value)
                        SceneEditType.PICTURE_MODE ->
                                createPictureModeItem((messageArgs as? MessageArgs.SetEnum)?.value)
                        SceneEditType.SOUND_MODE ->
                                createSoundModeItem((messageArgs as? MessageArgs.SetEnum)?.value)
                        SceneEditType.SLEEP_TIMER ->
                                createSleepTimerItem((messageArgs as? MessageArgs.SetEnum)?.value)
                        // With no SetBoolean args, On is selected and Off is not. With value
                        // false, On is unselected and Off is selected.
                        SceneEditType.POWER ->
                                listOf(
                                        SceneEditItem(
                                                isSelected = (messageArgs as? MessageArgs.SetBoolean)?.value ?: true,
                                                name = context.getString(R.string.scene_settings_on),
                                                viewType = SceneEditItemViewType.RADIO_BUTTON
                                        ),
                                        SceneEditItem(
                                                isSelected = (messageArgs as? MessageArgs.SetBoolean)?.value?.not() ?: false,
                                                name = context.getString(R.string.scene_settings_off),
                                                viewType = SceneEditItemViewType.RADIO_BUTTON
                                        )
                                )
                        SceneEditType.EDIT_CATEGORY ->
                                createEditItem()
                        else -> emptyList()
                    }
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here. If the scope is cancelled while a builder is suspended, this assignment never
            // runs.
            _items.value = items
        }
    }

    /**
     * Returns one seek-bar row. It returns no rows when the cloud capability map has no
     * BrightnessCapability under BRIGHTNESS.
     */
    private suspend fun createBrightnessItem(
            value: Int?
    ): List<SceneEditItem> {
        val brightnessCapability =
                capabilitiesHolder.getSeedsCloudMap()[CapabilityName.BRIGHTNESS]
                        as? BrightnessCapability
                ?: run {
                    Logger2.d("BrightnessCapability is not found.")
                    return emptyList()
                }
        // A null saved value shows as 50. The minimum, maximum and step come from the capability
        // request's second, third and first counts.
        return listOf(
                SceneEditItem(
                        currentValue = value ?: 50,
                        minValue = brightnessCapability.request.fetchCountSecond(),
                        maxValue = brightnessCapability.request.fetchCountThird(),
                        stepSize = brightnessCapability.request.fetchCountFirst(),
                        viewType = SceneEditItemViewType.SEEK_BAR
                )
        )
    }

    /**
     * Same shape as the brightness row, but it reads VolumeCapability props, and a null saved
     * value shows as 15.
     */
    private suspend fun createVolumeItem(
            value: Int?
    ): List<SceneEditItem> {
        val volumeCapability =
                capabilitiesHolder.getSeedsCloudMap()[CapabilityName.VOLUME] as? VolumeCapability
                        ?: run {
                            Logger2.d("VolumeCapability is not found.")
                            return emptyList()
                        }
        return listOf(
                SceneEditItem(
                        currentValue = value ?: 15,
                        minValue = volumeCapability.props.fetchCountSecond(),
                        maxValue = volumeCapability.props.fetchCountThird(),
                        stepSize = volumeCapability.props.fetchCountFirst(),
                        viewType = SceneEditItemViewType.SEEK_BAR
                )
        )
    }

    /**
     * One radio row per channel from the list for the given input. The saved content id picks the
     * selected row.
     */
    private suspend fun createChannelItem(
            channelArgs: JSONObject?,
            selectedInput: InputEntry?
    ): List<SceneEditItem> {
        // The content id is null when the args are missing or ChannelCapability cannot parse them.
        // That null leads to the first-channel fallback below.
        val channelContentId: Long? =
                ChannelCapability.parseArgs(channelArgs)?.contentId

        val channels = channelListUseCase(selectedInput)
        if (channels.isEmpty()) return emptyList()
        // A null or unmatched content id falls back to the first channel.
        val selectedChannel = channels.firstOrNull { channelContentId != null && it.contentId == channelContentId }
            ?: channels.first()
        // Rows are compared by contentId, so every channel that shares the chosen channel's
        // content id is also marked selected.
        return channels.map {
            SceneEditItem(
                    name = "${it.channelNumber} ${it.channelName}",
                    channelInfo = it,
                    isSelected = it.contentId == selectedChannel.contentId,
                    viewType = SceneEditItemViewType.RADIO_BUTTON
            )
        }
    }

    /**
     * Builds the category toggles. It keeps only the categories that the device reports as
     * capabilities, and checks those already present in the scene's command groups for this TV.
     */
    private suspend fun createEditItem(): List<SceneEditItem> {
        val editItems =
                listOf(
                        SceneEditItem(
                                name = context.getString(R.string.scene_settings_input),
                                viewType = SceneEditItemViewType.TOGGLE_SWITCH
                        ),
                        SceneEditItem(
                                name = context.getString(R.string.scene_settings_volume),
                                viewType = SceneEditItemViewType.TOGGLE_SWITCH
                        ),
                        SceneEditItem(
                                name = context.getString(R.string.scene_settings_brightness),
                                viewType = SceneEditItemViewType.TOGGLE_SWITCH
                        ),
                        SceneEditItem(
                                name = context.getString(R.string.picture_mode),
                                viewType = SceneEditItemViewType.TOGGLE_SWITCH
                        ),
                        SceneEditItem(
                                name = context.getString(R.string.sound_mode),
                                viewType = SceneEditItemViewType.TOGGLE_SWITCH
                        ),
                        SceneEditItem(
                                name = context.getString(R.string.sleep_timer),
                                viewType = SceneEditItemViewType.TOGGLE_SWITCH
                        )
                )
        // requireNotNull's message lambda is inline, so the return inside it leaves this function.
        // A missing account gives an empty list instead of an exception.
        val account =
                requireNotNull(authenticationRepository.getCurrentAccount()) {
                    Logger2.d("account is not found.")
                    return emptyList()
                }
        val tvId = account.deviceId
        if (tvId.isEmpty()) return emptyList()
        // With no capabilities, no row could pass the filter below, so the function returns early.
        val capabilities = deviceRegistrationRepository(account)
        if (capabilities.isEmpty()) return emptyList()
        // first() suspends until the state flow emits, then uses that snapshot. A missing scene
        // leaves commandGroups null.
        val scene = sceneEditingRepository.observeState().first().firstOrNull { selectedSceneId == it.id }
        // A category belongs to this TV when its id equals the account's device id.
        val category = scene?.categories?.firstOrNull { tvId == it.id }
        val commandGroups = category?.commandGroups
        // False when there is no scene, no matching category or no command groups.
        val isExistSelectMediaGroup = commandGroups?.any { it.name == CapabilityName.SELECT_MEDIA } ?: false
        // Rows are mapped back to a SceneEditType by comparing localized label strings. A row is
        // kept only when that type's capabilityName is among the device capabilities, and a row
        // whose label matches no type is dropped.
        return editItems.filter { editItem ->
            val cloudCapabilityName =
                    SceneEditType.values().firstOrNull {
                        context.getString(it.labelRes) == editItem.name
                    }

            capabilities.any { capability -> capability.name == cloudCapabilityName?.capabilityName }
        }.map { item ->
            val cloudCapabilityName =
                    SceneEditType.values().firstOrNull {
                        context.getString(it.labelRes) == item.name
                    }
            // Example: if the command groups hold only CHANNEL, the Input toggle is checked, and a
            // Volume toggle is unchecked unless VOLUME is also present.
            val isCheck = if (cloudCapabilityName == SceneEditType.INPUT) {
                // INPUTの場合は、INPUT、CHANNEL、SELECT_MEDIAのいずれかが含まれているか
                commandGroups?.any {
                    it.name == CapabilityName.INPUT
                            || it.name == CapabilityName.CHANNEL
                            || it.name == CapabilityName.SELECT_MEDIA
                }
            } else {
                // それ以外の場合は、commandGroupsに含まれているかどうかで判断
                commandGroups?.any { it.name == cloudCapabilityName?.capabilityName}
            }
            // commandGroupsにSELECT_MEDIAが存在する場合はピクチャーモードを除外
            if (cloudCapabilityName != SceneEditType.PICTURE_MODE || !isExistSelectMediaGroup) {
                SceneEditItem(
                        name = item.name,
                        isSelected = isCheck ?: false,
                        viewType = item.viewType
                )
            } else {
                // A null row here is removed by filterNotNull, so the picture-mode toggle is left
                // out.
                null
            }
        }.filterNotNull()
    }

    private suspend fun createInputItem(selectedInput: InputEntry?): List<SceneEditItem> {
        // If selectedInput is null, the lookup below compares against null. An entry with a null
        // originalLabel would then be chosen; otherwise the first entry is.
        val inputList = getSceneInputListUseCase()
        if (inputList.isEmpty()) return emptyList()
        // The entry is found by originalLabel but marked by id, so a match on label still
        // highlights exactly the entries with that id.
        val selectedInputEntry = inputList.firstOrNull { it.originalLabel == selectedInput?.originalLabel } ?: inputList.first()
        return inputList.map {
            SceneEditItem(
                    name = it.label,
                    inputEntry = it,
                    isSelected = it.id == selectedInputEntry.id,
                    viewType = SceneEditItemViewType.RADIO_BUTTON
            )
        }.toList()
    }

    /**
     * One radio row per supported picture mode. The saved id is matched against pictureMode.value,
     * and the first mode is chosen when nothing matches.
     */
    private suspend fun createPictureModeItem(selectedPictureModeId: String?): List<SceneEditItem> {
        val pictureModes = pictureModeUseCase.getSupportedValues()
        if (pictureModes.isEmpty()) return emptyList()

        val selectedPictureMode = pictureModes.firstOrNull { it.pictureMode.value == selectedPictureModeId } ?: pictureModes.first()
        // Modes are compared by equality, so only the chosen mode's row is selected unless the
        // list holds equal entries.
        return pictureModes.map { sceneMode ->
            SceneEditItem(
                    name = context.getString(sceneMode.labelRes),
                    isSelected = selectedPictureMode == sceneMode,
                    viewType = SceneEditItemViewType.RADIO_BUTTON
            )
        }
    }

    /**
     * Unlike the other builders, this one has no fallback: if no content id matches, no row is
     * selected.
     */
    private suspend fun createSelectMediaItem(selectMediaArgs: JSONObject?): List<SceneEditItem> {
        // Missing args, or args the codec cannot read, give a null id, which matches no content.
        val selectedContentId: String? = selectMediaArgs?.let { SelectMediaCapability.CommandArgsCodec.fromJson(it)?.contentId }

        // A null result from the selector use case yields an empty list.
        val mediaContents = mediaSelectorUseCase.invoke() ?: return emptyList()
        return mediaContents.map {
            SceneEditItem(
                    name = it.title,
                    isSelected = it.id == selectedContentId,
                    viewType = SceneEditItemViewType.RADIO_BUTTON
            )
        }
    }

    /**
     * One radio row per sleep-timer option. The saved value is matched against timerLabel, and the
     * first option is chosen when nothing matches.
     */
    private suspend fun createSleepTimerItem(selectedType: String?): List<SceneEditItem> {
        val sleepTimerOptions = sleepTimerUseCase()
        if (sleepTimerOptions.isEmpty()) return emptyList()
        val selectedTime = sleepTimerOptions.firstOrNull { it.timerLabel == selectedType } ?: sleepTimerOptions.first()
        // The first run of digits in each timerLabel is passed into the label string. For a label
        // containing 90 it passes "90", and a label with no digits passes null.
        val regex = Regex("\\d+")
        return sleepTimerOptions.map { type ->
            val time = regex.find(type.timerLabel)?.value
            SceneEditItem(
                    name = context.getString(type.labelRes, time),
                    isSelected = selectedTime == type,
                    viewType = SceneEditItemViewType.RADIO_BUTTON
            )
        }
    }

    /**
     * One radio row per sound mode. The saved id is matched against apiValue, and the first mode
     * is chosen when nothing matches.
     */
    private suspend fun createSoundModeItem(selectSoundModeId: String?): List<SceneEditItem> {
        val soundModes = soundModeUseCase()
        if (soundModes.isEmpty()) return emptyList()
        val selectedSoundMode = soundModes.firstOrNull { it.apiValue == selectSoundModeId } ?: soundModes.first()
        return soundModes.map { type ->
            SceneEditItem(
                    name = context.getString(type.labelRes),
                    isSelected = selectedSoundMode == type,
                    viewType = SceneEditItemViewType.RADIO_BUTTON
            )
        }
    }

    /**
     * Reads the live brightness from the capability. It returns null when the capability is
     * missing, when fetchState fails, or for any other outcome.
     */
    suspend fun getCurrentBrightnessValue(): Int? {
        val brightnessCapability =
                capabilitiesHolder.getSeedsCloudMap()[CapabilityName.BRIGHTNESS]
                        as? BrightnessCapability
                ?: run {
                    Logger2.d("BrightnessCapability is not found.")
                    return null
                }
        return when (val outcome = brightnessCapability.fetchState()) {
            is Result2.Outcome.SuccessOutcome -> {
                outcome.valueHolder.value
            }

            is Result2.Outcome.FailureOutcome -> {
                Logger2.d("getState is failed. errorType=${outcome.errorType}")
                null
            }

            else -> null
        }
    }
}
