/*
 * Turns the repository's scene state into rows for a scene list, and turns the user's edits back
 * into this device's command groups for those scenes. createSceneItems builds the rows, and
 * sceneListFlow shares them. The position stored in selectedPosition picks a row, and
 * sceneSettingsAdapterFlow keeps a settings adapter filled with that scene's settings.
 * updateSceneSettings, resetScene, enableScene and disableScene rebuild or remove commands from
 * edit items, preset scenes and available capabilities, then write them through the repository,
 * whose new state flows back into the list. start triggers the load, and rows appear only while
 * the current account has a non-empty device id.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import app.account.Account
import app.account.AccountRepository
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.EnableSceneUseCase
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetAvailableSleepTimerUseCase
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetAvailableSoundModeUseCase
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.SleepTimerType
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.SoundModeType
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.channel.ChannelCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.input.InputCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia.SelectMediaCapability
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import com.draratro.dtv.seeds.iot.tvcontrol.scene.GetMediaSelectorContentsUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.scene.model.PresetSceneCommandCompleter
import deviceregistration.Capability
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONObject
import common.DataResult
import app.data.service.DeviceVoiceService
import app.inputs.InputEntryLoader
import app.inputs.InputEntry as InputInfo
import app.inputs.InputListState
import app.scene.edit.SceneEditItem
import app.scene.edit.SceneListItem
import app.scene.edit.SceneSettingsAdapter
import app.scene.edit.SceneSettingsItem
import scenemodel.PresetScene
import scenemodel.Scene
import scenemodel.SceneDeviceCommands
import usecase.GetSceneChannelListUseCase
import v7.ScenePictureModeProvider

/**
 * Edit items and settings are often matched by comparing their text with labels resolved through
 * context, so item names must equal the localized label strings.
 */
class SceneViewModel(
    internal val context: Context,
    val sceneEditingRepository: DeviceVoiceService,
    internal val authenticationRepository: AccountRepository,
    private val enableSceneUseCase: EnableSceneUseCase,
    private val getSceneInputListUseCase: InputEntryLoader,
    private val getScenePictureMode: ScenePictureModeProvider,
    private val getAvailableSoundModeUseCase: GetAvailableSoundModeUseCase,
    private val getAvailableSleepTimerUseCase: GetAvailableSleepTimerUseCase,
    private val deviceControlInfoCache: InputListState,
    private val getSceneChannelListUseCase: GetSceneChannelListUseCase,
    internal val deviceRegistrationUseCase: GetAvailableCapabilityUseCase,
    private val getMediaSelectorContentsUseCase: GetMediaSelectorContentsUseCase,
    internal val presetSceneCommandCompleter: PresetSceneCommandCompleter,
) : ViewModel() {

    companion object {
        /**
         * One shared divider row, added after the scene rows only when at least one scene exists.
         */
        private val dividerItem = SceneListItem(
            viewType = SceneListItemViewType.DIVIDER
        )
        /**
         * A blank settings row placed before the EDIT_CATEGORY and RESET rows; the same instance
         * is added to every enabled scene's settings list.
         */
        private val emptySetting = SceneSettingsItem()
    }

    /**
     * mapNotNull drops every emission for which createSceneItems returns null (no account or an
     * empty device id), so replay keeps the last good list. Eager sharing starts collecting as
     * soon as the view model is built.
     */
    val sceneListFlow = sceneEditingRepository.observeState()
        .mapNotNull { createSceneItems(it) }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            replay = 1,
        )

    /** Position in the scene list of the scene chosen there; set by SceneListAdapterListener. */
    @JvmField val selectedPosition: MutableStateFlow<Int?> = MutableStateFlow(null)
    /**
     * Maps the chosen position onto the latest rows; it yields null when nothing is chosen or the
     * position is past the end, and it emits only after both sources have emitted.
     */
    val selectedSceneFlow = combine(selectedPosition, sceneListFlow) { position, items -> position?.let { items.getOrNull(it) } }

    /** Loads the scenes into the repository's state, which sceneListFlow follows. */
    fun start() {
        // Launched in viewModelScope, so the load is cancelled if the view model is cleared first.
        viewModelScope.launch { sceneEditingRepository.loadScenes() }
    }

    /**
     * Emits an adapter before any scene data arrives, so first() on this flow never waits for the
     * list. A new adapter is emitted only when the selected scene id changes; later list updates
     * for the same scene go to the existing adapter through submitList. Example: the initial
     * adapter gets an empty list; selecting scene A emits a second adapter filled with A's
     * settings; a later change to A refreshes that second adapter in place.
     */
    val sceneSettingsAdapterFlow: SharedFlow<SceneSettingsAdapter> = flow {
        var adapter = SceneSettingsAdapter(getScenePictureMode)
        var currentSettings: List<SceneSettingsItem> = emptyList()
        var selectedSceneId: String? = null
        emit(adapter)
        // combine waits for both flows, and selectedSceneFlow itself depends on sceneListFlow, so
        // nothing past the initial adapter appears until rows exist.
        combine(sceneListFlow, selectedSceneFlow) { sceneItems, selectedScene ->
            val sceneId = selectedScene?.sceneId
            if (sceneId != selectedSceneId) {
                selectedSceneId = sceneId
                adapter = SceneSettingsAdapter(getScenePictureMode)
                emit(adapter)
            }
            // Settings are taken from the latest rows by id, so a null selection or an unknown id
            // submits an empty list.
            currentSettings = sceneItems.firstOrNull { it.sceneId == sceneId }?.settings.orEmpty()
            adapter.submitList(currentSettings)
        }.collect()
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        replay = 1,
    )

    /**
     * Sends the selected scene's commands for this device to the remote side. It returns false
     * when there is no account, the device id is empty, the current adapter holds no row with a
     * scene id, or the repository reports Failure.
     */
    suspend fun updateRemoteSceneSettings(): Boolean {
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.w("account is not found.")
            return false
        }
        if (account.deviceId.isEmpty()) {
            return false
        }
        // The replayed adapter is returned at once; the scene id comes from the list last
        // submitted to it, which is the selected scene's settings.
        val sceneId = sceneSettingsAdapterFlow.first().currentList
            .firstOrNull { it.sceneId != null }?.sceneId ?: return false
        val result = sceneEditingRepository.updateRemoteSceneCommands(sceneId, account.deviceId)
        if (result is DataResult.Failure) {
            return false
        }
        return true
    }

    /**
     * Regenerates and resets the scene specified by [sceneId].
     * This function resets the commands of this device in the scene using the preset scene commands
     * and the currently available capabilities.
     *
     * @param sceneId scene id to be reset.
     * @return true if successfully resets the scene.
     */
    suspend fun resetScene(sceneId: String): Boolean {
        // Reads a single snapshot of the repository state; a scene that is missing or has no
        // preset id ends the reset with false.
        val scene = sceneEditingRepository.observeState().first().firstOrNull { it.sceneId == sceneId }
        val presetSceneId = scene?.presetSceneId ?: return false
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.w("account is not found.")
            return false
        }
        // A failure to fetch preset scenes stops the reset and logs the throwable.
        val presetScenes = when (val result = sceneEditingRepository.getPresetSceneCommands("")) {
            is DataResult.Success -> result.data
            is DataResult.Failure -> {
                Logger.e("Failed to get the preset scene")
                Logger.e(result.throwable)
                return false
            }
        }
        // Picks, from the preset matching this scene, the command set for this account's device
        // id.
        val presetDeviceCommands = presetScenes.firstOrNull { it.presetSceneId == presetSceneId }
            ?.devices?.firstOrNull { it.deviceId == account.deviceId }
        if (presetDeviceCommands == null) {
            Logger.e("There is no preset scene command")
            return false
        }
        // Keeps only the preset groups whose capability the device offers now, then completes each
        // one for this preset. Example: a preset with power, input and sound mode on a device
        // without sound mode writes two groups. Null preset commands pass through as null.
        val availableCapabilityNames = deviceRegistrationUseCase(account).map { it.name }
        val deviceId = account.deviceId
        val commands = presetDeviceCommands.commands
            ?.filter { availableCapabilityNames.contains(it.capabilityName) }
            ?.map { presetSceneCommandCompleter.completeCommand(it, presetSceneId) }
        val updateResult = sceneEditingRepository.setSceneCommands(
            sceneId,
            SceneDeviceCommands(deviceId, commands)
        )
        if (updateResult is DataResult.Success) {
            Logger.d("Successfully reset scene commands to default.")
            return true
        }
        if (updateResult is DataResult.Failure) {
            Logger.e("Failed to set scene commands")
            Logger.e(updateResult.throwable)
            return false
        }
        return true
    }

    /**
     * Disables the scene specified by [sceneId].
     *
     * @param sceneId scene id to be disabled.
     * @return true if the scene is successfully set as disabled.
     */
    suspend fun disableScene(sceneId: String): Boolean {
        // The preset id is used only in the failure log and is null when the scene is not in the
        // current adapter list.
        val presetSceneId = sceneSettingsAdapterFlow.first().currentList
            .firstOrNull { it.sceneId == sceneId }?.presetSceneId
        // Disabling deletes this scene's stored commands; Success maps to true.
        return when (val result = sceneEditingRepository.deleteSceneCommands(sceneId)) {
            is DataResult.Success -> true
            is DataResult.Failure -> {
                Logger.w("Failed to disable scene. presetSceneId: $presetSceneId")
                Logger.e(result.throwable)
                false
            }
        }
    }

    /**
     * Enables the scene specified by [sceneId].
     *
     * @param sceneId scene id.
     * @param presetSceneId presetScene id.
     */
    suspend fun enableScene(sceneId: String, presetSceneId: String): Boolean {
        // Delegates to the use case and maps Failure to false after logging its throwable.
        return when (val result = enableSceneUseCase(sceneId, presetSceneId)) {
            is DataResult.Success -> true
            is DataResult.Failure -> {
                Logger.w("Failed to enable scene. presetSceneId: $presetSceneId")
                Logger.e(result.throwable)
                false
            }
        }
    }

    /**
     * Bridges to a callback-style result: the work runs in viewModelScope, and every path calls
     * resume exactly once, because a second resume would throw. EDIT_CATEGORY rebuilds the whole
     * command list from the chosen categories. Any other category replaces a single capability
     * using the first edit item.
     */
    suspend fun updateSceneSettings(
        sceneId: String,
        category: SceneEditType,
        items: ArrayList<SceneEditItem>
    ): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            val account = authenticationRepository.getCurrentAccount()
            val scene = sceneEditingRepository.observeState().first().firstOrNull { it.sceneId == sceneId }
            // A missing account or scene resolves the call to false without writing anything.
            if (account == null || scene == null) {
                continuation.resume(false)
                return@launch
            }
            val commands = if (category == SceneEditType.EDIT_CATEGORY) {
                // The preset for this scene is needed to supply commands for categories the scene
                // does not yet have; a failed fetch counts the same as no matching preset.
                val presetScene = (sceneEditingRepository.getPresetSceneCommands("") as? DataResult.Success)?.data
                    ?.firstOrNull { it.presetSceneId == scene.presetSceneId }
                if (presetScene == null) {
                    continuation.resume(false)
                    return@launch
                }
                convertToCommandsFromEditItems(items, scene, presetScene, account)
            } else {
                val item = items.firstOrNull()
                if (item == null) {
                    continuation.resume(false)
                    return@launch
                }
                // Only the first item is used for a single-setting edit; an empty list resolves to
                // false.
                getUpdateSettingsItemViewTypeAny(item, scene, category, account.deviceId)
            }
            val result = sceneEditingRepository.setSceneCommands(
                sceneId,
                SceneDeviceCommands(account.deviceId, commands)
            )
            // True only for Success, so a Failure from the write resolves the caller's suspension
            // to false.
            continuation.resume(result is DataResult.Success)
        }
    }

    /**
     * Builds a title row, one row per scene in preset order, a divider when scenes exist, and an
     * overview row. It returns null, which sceneListFlow skips, when there is no account or the
     * device id is empty.
     */
    private suspend fun createSceneItems(scenes: List<Scene>): List<SceneListItem>? {
        val items = ArrayList<SceneListItem>()
        items.add(
            SceneListItem(
                title = context.getString(R.string.scene_list),
                viewType = SceneListItemViewType.TITLE
            )
        )
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.w("account is not found.")
            return null
        }
        if (account.deviceId.isEmpty()) {
            return null
        }
        // A failed preset fetch still builds the list, and every scene then sorts at index -1.
        val presetScenes = when (val result = sceneEditingRepository.getPresetSceneCommands("")) {
            is DataResult.Success -> result.data
            is DataResult.Failure -> emptyList()
        }
        val presetSceneIds = presetScenes.map { it.presetSceneId }
        val availableCapability = deviceRegistrationUseCase(account)
        // Sorts by each scene's position in the preset list; unknown presets get -1 and come
        // first, and the stable sort keeps equal keys in repository order. Example: presets [p1,
        // p2] and scenes using p2, px, p1 give the order px, p1, p2.
        val sceneItems = scenes.sortedBy { presetSceneIds.indexOf(it.presetSceneId) }.map { scene ->
            val item = createSceneListItem(scene, availableCapability, account.deviceId)
            // createSceneListItem always supplies a list, so a scene with an id and at least one
            // mapped command takes the enabled branch. Any other scene gets only a DISABLE row.
            if (item.sceneId != null && item.settings?.isEmpty() != true) {
                // When the device supports power but the scene stores no power command, a power
                // row set to true is added so the screen always offers it.
                if (availableCapability.any { it.name == CapabilityName.POWER }) {
                    val powerSceneId = item.sceneId
                    val settings = item.settings
                    val hasPowerItem = settings?.any { it.editType == SceneEditType.POWER } == true
                    item.settings = if (hasPowerItem) {
                        settings
                    } else {
                        // The scene name is taken from the first existing setting, which exists
                        // here because the list is non-empty.
                        val sceneName = settings?.first()?.sceneName ?: ""
                        val powerItem = SceneSettingsItem(
                            isSettingItem = true,
                            sceneId = powerSceneId,
                            sceneName = sceneName,
                            args = MessageArgs.SetBoolean(true),
                            editType = SceneEditType.POWER
                        )
                        if (settings != null) {
                            (settings + listOf(powerItem)).toMutableList()
                        } else {
                            mutableListOf(powerItem)
                        }
                    }
                }

                // Every enabled scene gets an ENABLE row appended after its command rows.
                val enableItem = SceneSettingsItem(
                    isSettingItem = true,
                    sceneId = scene.sceneId,
                    sceneName = scene.name,
                    editType = SceneEditType.ENABLE
                )
                val settingsBeforeEnable = item.settings
                val settingsWithEnable = if (settingsBeforeEnable != null) {
                    (settingsBeforeEnable + listOf(enableItem)).toMutableList()
                } else {
                    mutableListOf(enableItem)
                }
                item.settings = settingsWithEnable

                // For an input row, the stored input value is read from its Post arguments, and
                // the input entry with that id is attached for display; it stays null when no
                // entry matches.
                val inputItem = settingsWithEnable.firstOrNull { it.editType.capabilityName == CapabilityName.INPUT }
                if (inputItem != null) {
                    val inputs = getSceneInputListUseCase()
                    val inputArgs = InputCapability.InputValueArgs.fromJson((inputItem.args as MessageArgs.Post).args)
                    inputItem.input = inputs.firstOrNull { inputArgs?.value == it.id }
                }

                // When the device supports input, an INPUT row is placed alongside the channel or
                // select-media row. A null result means there was no such row or no inputs, and
                // the settings stay as they were.
                if (availableCapability.any { it.name == CapabilityName.INPUT }) {
                    val settingsWithInput = addInputItemForChannelOrSelectMedia(item.settings)
                    if (settingsWithInput != null) {
                        item.settings = settingsWithInput
                    }
                }

                // A select-media row is dropped when media selector contents are unavailable;
                // otherwise its content id is resolved to a display name, with an empty string
                // when there is no id or no match.
                val selectMediaItem = item.settings?.firstOrNull { it.editType == SceneEditType.SELECT_MEDIA }
                if (selectMediaItem != null) {
                    if (getMediaSelectorContentsUseCase() == null) {
                        item.settings?.remove(selectMediaItem)
                    } else {
                        val mediaArgs = SelectMediaCapability.CommandArgsCodec.fromJson((selectMediaItem.args as MessageArgs.Post).args)
                        val mediaId = mediaArgs?.contentId
                        selectMediaItem.mediaName = if (mediaId != null) {
                            getLivingDecorThemeName(mediaId) ?: ""
                        } else {
                            ""
                        }
                    }
                }

                // Picture mode is not shown together with select media
                val hasSelectMedia = item.settings?.any { it.editType == SceneEditType.SELECT_MEDIA } == true
                val pictureModeItem = item.settings?.firstOrNull { it.editType == SceneEditType.PICTURE_MODE }
                if (pictureModeItem != null && hasSelectMedia) {
                    item.settings?.remove(pictureModeItem)
                }

                // The other settings follow the power setting
                val settingsForPower = item.settings
                if (settingsForPower != null) {
                    // A power row's boolean sets isEnabled on every other row that has a
                    // capability name. Example: power false disables the input, channel and sound
                    // mode rows, while rows without a capability name are left as they are.
                    val powerItem = settingsForPower.firstOrNull { it.editType == SceneEditType.POWER }
                    if (powerItem != null) {
                        val power = powerItem.args as MessageArgs.SetBoolean
                        settingsForPower
                            .filter { it.editType != SceneEditType.POWER && it.editType.capabilityName != null }
                            .forEach { it.isEnabled = power.value }
                    }
                    item.settings = settingsForPower
                }

                // A blank spacer, then EDIT_CATEGORY and RESET rows, close each enabled scene's
                // settings.
                item.settings?.addAll(
                    mutableListOf(
                        emptySetting,
                        SceneSettingsItem(
                            isSettingItem = true,
                            sceneId = scene.sceneId,
                            sceneName = scene.name,
                            editType = SceneEditType.EDIT_CATEGORY
                        ),
                        SceneSettingsItem(
                            isSettingItem = true,
                            sceneId = scene.sceneId,
                            sceneName = scene.name,
                            editType = SceneEditType.RESET
                        )
                    )
                )
                // Final order is the SceneEditType declaration order, so the insertion order above
                // does not affect display; rows of the same type keep their relative order.
                item.settings?.sortBy { it.editType.ordinal }
            } else {
                // Disabled scenes show only a DISABLE row, which carries the preset id alongside
                // the scene id.
                item.settings?.add(
                    SceneSettingsItem(
                        isSettingItem = true,
                        sceneId = scene.sceneId,
                        presetSceneId = scene.presetSceneId,
                        sceneName = scene.name,
                        editType = SceneEditType.DISABLE
                    )
                )
            }
            item
        }
        items.addAll(sceneItems)
        // The divider is added only when the repository returned at least one scene.
        if (scenes.isNotEmpty()) {
            items.add(dividerItem)
        }
        items.add(
            SceneListItem(
                title = context.getString(R.string.scene_overview),
                viewType = SceneListItemViewType.SCENE_OVERVIEW
            )
        )
        return items
    }

    /**
     * Keeps this device's command groups whose capability is currently available and maps each one
     * to the first SceneEditType with the same capability name. Groups without a name or without a
     * matching type are dropped, and a scene with a null id yields an empty settings list.
     */
    private fun createSceneListItem(
        model: Scene,
        availableCapability: List<Capability>,
        deviceId: String
    ): SceneListItem {
        val settings = ArrayList<SceneSettingsItem>()
        val sceneId = model.sceneId
        if (sceneId != null) {
            val deviceSettings = model.devices.firstOrNull { it.deviceId == deviceId }?.commands
                ?.filter { group -> availableCapability.any { it.name == group.capabilityName } }
                ?.mapNotNull { group ->
                    val name = group.capabilityName ?: return@mapNotNull null
                    // Types that share UNKNOWN's capability name are excluded before matching, so
                    // a group never maps to one of them.
                    val editType = SceneEditType.values()
                        .filter { it.capabilityName != SceneEditType.UNKNOWN.capabilityName }
                        .firstOrNull { it.capabilityName == name } ?: return@mapNotNull null
                    SceneSettingsItem(
                        isSettingItem = true,
                        sceneId = model.sceneId,
                        presetSceneId = model.presetSceneId,
                        sceneName = model.name,
                        args = group.args,
                        editType = editType
                    )
                }
                ?.toMutableList()
            if (!deviceSettings.isNullOrEmpty()) {
                settings.addAll(deviceSettings)
            }
        }
        return SceneListItem(sceneId, model.name, settings, SceneListItemViewType.ITEM)
    }

    /**
     * Each edit item is identified by matching its name against the localized labels of
     * SceneEditType, and unmatched items are skipped. For each type, the result takes the scene's
     * existing command first, then the completed preset command, then a default; a type with none
     * of these adds nothing.
     */
    internal suspend fun convertToCommandsFromEditItems(
        editItems: List<SceneEditItem>,
        scene: Scene,
        presetScene: PresetScene,
        account: Account,
    ): List<MessageCommandGroup> {
        val currentCommands = scene.devices.firstOrNull { it.deviceId == account.deviceId }?.commands
        val availableCapability = deviceRegistrationUseCase(account)
        val commands = ArrayList<MessageCommandGroup>()
        for (editItem in editItems) {
            var editType = SceneEditType.values()
                .firstOrNull { context.getString(it.labelRes) == editItem.name } ?: continue
            // An INPUT selection reuses the scene's current select-media command, or else its
            // channel command, because those capabilities stand for the input choice.
            if (editType == SceneEditType.INPUT && currentCommands != null) {
                if (currentCommands.any { it.capabilityName == SceneEditType.SELECT_MEDIA.capabilityName }) {
                    editType = SceneEditType.SELECT_MEDIA
                } else if (currentCommands.any { it.capabilityName == SceneEditType.CHANNEL.capabilityName }) {
                    editType = SceneEditType.CHANNEL
                }
            }
            // Copies the existing group unchanged, so settings already stored keep their values.
            val currentCommand = currentCommands?.firstOrNull { editType.capabilityName == it.capabilityName }
            if (currentCommand != null) {
                commands.add(currentCommand)
                continue
            }

            val presetCommands = presetScene.devices.firstOrNull { it.deviceId == account.deviceId }?.commands
            // The same redirection applies to preset commands, but only when the device currently
            // offers that capability; otherwise the type stays INPUT and the preset INPUT group is
            // tried.
            if (editType == SceneEditType.INPUT && presetCommands != null) {
                if (presetCommands.any { it.capabilityName == SceneEditType.SELECT_MEDIA.capabilityName }) {
                    if (availableCapability.any { it.name == CapabilityName.SELECT_MEDIA }) {
                        editType = SceneEditType.SELECT_MEDIA
                    }
                } else if (presetCommands.any { it.capabilityName == SceneEditType.CHANNEL.capabilityName }) {
                    if (availableCapability.any { it.name == CapabilityName.CHANNEL }) {
                        editType = SceneEditType.CHANNEL
                    }
                }
            }
            val presetCommand = presetCommands?.firstOrNull { editType.capabilityName == it.capabilityName }
            if (presetCommand != null) {
                commands.add(presetSceneCommandCompleter.completeCommand(presetCommand, presetScene.presetSceneId))
                continue
            }

            // With no current or preset command, the first input's type decides: the two type
            // values checked here switch to SELECT_MEDIA or CHANNEL, and any other type keeps
            // INPUT.
            if (editType == SceneEditType.INPUT) {
                val input = getSceneInputListUseCase().firstOrNull()
                when (input?.type) {
                    10000 -> editType = SceneEditType.SELECT_MEDIA
                    0 -> editType = SceneEditType.CHANNEL
                }
            }
            val defaultCommand = getMessageCommandDefaultValue(editType)
            if (defaultCommand != null) {
                commands.add(defaultCommand)
            }
        }
        return commands.toMutableList()
    }

    /**
     * Copies this device's groups in order, swapping the one whose capability matches editType for
     * a group rebuilt from the edit item; a null rebuild removes that group. When no group was
     * replaced, the new group is inserted instead.
     */
    internal suspend fun getUpdateSettingsItemViewTypeAny(
        editItem: SceneEditItem,
        scene: Scene,
        editType: SceneEditType,
        deviceId: String
    ): List<MessageCommandGroup> {
        val commands = ArrayList<MessageCommandGroup>()
        val deviceCommands = scene.devices.firstOrNull { it.deviceId == deviceId }?.commands
        if (deviceCommands != null) {
            for (group in deviceCommands) {
                if (group.capabilityName == editType.capabilityName) {
                    val updated = getMessageCommandGroup(editItem, editType)
                    if (updated != null) {
                        commands.add(updated)
                    }
                } else {
                    commands.add(group)
                }
            }
        }
        val newCommand = getMessageCommandGroup(editItem, editType)
        // contains uses equality, so a group already placed by the loop is not added a second
        // time.
        if (newCommand != null && !commands.contains(newCommand)) {
            // Insert after the first command whose type is already in the list
            val anchorType = SceneEditType.values()
                .filter { it.capabilityName != null }
                .firstOrNull { type -> commands.indexOfFirst { it.capabilityName == type.capabilityName } != -1 }
            // The anchor is the first group whose type comes earliest in declaration order, and
            // the new group goes right after it. Example: with an empty list the index is -1, so
            // the group lands at position 0.
            val anchorIndex = commands.indexOfFirst { it.capabilityName == anchorType?.capabilityName }
            commands.add(anchorIndex + 1, newCommand)
        }
        return commands
    }

    /**
     * Builds one command group from an edit item, branching on the type's ordinal as the inline
     * comments name them. Power is true only when the item name equals the localized "on" string.
     * Picture, sound and sleep timer fall back to their defaults when no label matches.
     */
    private suspend fun getMessageCommandGroup(item: SceneEditItem, type: SceneEditType): MessageCommandGroup? {
        val name = type.capabilityName
        return when (type.ordinal) {
            // power
            2 -> MessageCommandGroup.SetBoolean(
                name,
                MessageCommand.SET,
                MessageArgs.SetBoolean(item.name == context.getString(R.string.scene_settings_on))
            )
            // input
            3 -> {
                // The item's input id is preferred; its display name is sent as the value when no
                // input is attached.
                val inputJson = InputCapability.InputValueArgs.toJson(
                    InputCapability.InputValueArgs(item.input?.id ?: item.name)
                ) ?: JSONObject()
                MessageCommandGroup.Post(name, MessageCommand.POST, MessageArgs.Post(inputJson))
            }
            // channel
            4 -> {
                val channel = item.channel
                val channelJson = ChannelCapability.toJson(
                    ChannelCapability.ChannelArgs(channel?.channelNumber, channel?.channelName, "", channel?.contentId)
                ) ?: JSONObject()
                MessageCommandGroup.Post(name, MessageCommand.POST, MessageArgs.Post(channelJson))
            }
            // select media
            5 -> SelectMediaCapability.toPost(
                SelectMediaCapability.CommandArgs(convertToLivingFitId(item.name), "com.draratro.dtv.livingfit")
            )
            // The two integer settings both take the item's intValue directly.
            6, 7 -> MessageCommandGroup.SetInt(name, MessageCommand.SET, MessageArgs.SetInt(item.intValue))
            // picture mode
            8 -> {
                val mode = getScenePictureMode.getAllModes()
                    .firstOrNull { item.name == context.getString(it.labelRes) }
                if (mode != null) {
                    MessageCommandGroup.SetEnum(name, MessageCommand.SET, MessageArgs.SetEnum(mode.pictureMode.value))
                } else {
                    getMessageCommandDefaultValue(SceneEditType.PICTURE_MODE)
                }
            }
            // sound mode
            9 -> {
                val soundMode = SoundModeType.values()
                    .firstOrNull { item.name == context.getString(it.labelRes) }
                if (soundMode != null) {
                    MessageCommandGroup.SetEnum(name, MessageCommand.SET, MessageArgs.SetEnum(soundMode.apiValue))
                } else {
                    getMessageCommandDefaultValue(SceneEditType.SOUND_MODE)
                }
            }
            // sleep timer
            10 -> {
                val sleepTimer = SleepTimerType.values().firstOrNull { timer ->
                    val minutes = Regex("\\d+").find(item.name)?.value
                    timer.timerLabel.contains(minutes.toString())
                }
                if (sleepTimer != null) {
                    MessageCommandGroup.SetEnum(name, MessageCommand.SET, MessageArgs.SetEnum(sleepTimer.timerLabel))
                } else {
                    getMessageCommandDefaultValue(SceneEditType.SLEEP_TIMER)
                }
            }
            else -> null
        }
    }

    /**
     * Builds the default group for a type, using the same ordinal branches as
     * getMessageCommandGroup. Types that depend on inputs, channels, media or supported modes
     * return null when their source list is empty.
     */
    private suspend fun getMessageCommandDefaultValue(type: SceneEditType): MessageCommandGroup? {
        val name = type.capabilityName
        return when (type.ordinal) {
            // power
            2 -> MessageCommandGroup.SetBoolean(name, MessageCommand.SET, MessageArgs.SetBoolean(true))
            // input
            3 -> {
                val input = getSceneInputListUseCase().firstOrNull() ?: return null
                val inputJson = InputCapability.InputValueArgs.toJson(
                    InputCapability.InputValueArgs(input.id)
                ) ?: JSONObject()
                MessageCommandGroup.Post(name, MessageCommand.POST, MessageArgs.Post(inputJson))
            }
            // channel
            4 -> {
                val input = getSceneInputListUseCase().firstOrNull() ?: return null
                getChannelCommand(input)
            }
            // select media
            5 -> getSelectMediaDefaultCommand()
            // The two integer settings default to the fixed values 15 and 50.
            6 -> MessageCommandGroup.SetInt(name, MessageCommand.SET, MessageArgs.SetInt(15))
            7 -> MessageCommandGroup.SetInt(name, MessageCommand.SET, MessageArgs.SetInt(50))
            // picture mode
            8 -> {
                val mode = getScenePictureMode.getSupportedValues().firstOrNull() ?: return null
                MessageCommandGroup.SetEnum(name, MessageCommand.SET, MessageArgs.SetEnum(mode.pictureMode.value))
            }
            // sound mode
            9 -> {
                val soundMode = getAvailableSoundModeUseCase().firstOrNull() ?: return null
                MessageCommandGroup.SetEnum(name, MessageCommand.SET, MessageArgs.SetEnum(soundMode.apiValue))
            }
            // sleep timer
            10 -> {
                val sleepTimer = getAvailableSleepTimerUseCase().firstOrNull() ?: return null
                MessageCommandGroup.SetEnum(name, MessageCommand.SET, MessageArgs.SetEnum(sleepTimer.timerLabel))
            }
            else -> null
        }
    }

    /**
     * Maps a content title to its id, returning an empty string when contents are unavailable or
     * no title matches.
     */
    private suspend fun convertToLivingFitId(name: String): String {
        val contents = getMediaSelectorContentsUseCase() ?: return ""
        val id = contents.firstOrNull { it.title == name }?.id
        if (id != null) {
            return id
        }
        Logger.d("living decor theme is not found")
        return ""
    }

    /**
     * Maps a content id to its title, returning an empty string both when contents are unavailable
     * and when nothing matches.
     */
    private suspend fun getLivingDecorThemeName(id: String): String? {
        val contents = getMediaSelectorContentsUseCase() ?: return ""
        val name = contents.firstOrNull { it.id == id }?.title
        if (name != null) {
            return name
        }
        Logger.d("living decor theme is not found")
        return ""
    }

    /**
     * Uses the first channel of the given input. It returns null when the input has no channels or
     * the arguments cannot be serialized.
     */
    suspend fun getChannelCommand(input: InputInfo): MessageCommandGroup.Post? {
        val channel = getSceneChannelListUseCase(input).firstOrNull() ?: return null
        val channelJson = ChannelCapability.toJson(
            ChannelCapability.ChannelArgs(channel.channelNumber, channel.channelName, "", channel.contentId)
        ) ?: return null
        return MessageCommandGroup.Post(CapabilityName.CHANNEL, MessageCommand.POST, MessageArgs.Post(channelJson))
    }

    /**
     * Defaults to the first media selector content, and returns null when contents are unavailable
     * or empty.
     */
    internal suspend fun getSelectMediaDefaultCommand(): MessageCommandGroup.Post? {
        val id = getMediaSelectorContentsUseCase()?.firstOrNull()?.id ?: return null
        return SelectMediaCapability.toPost(
            SelectMediaCapability.CommandArgs(id, "com.draratro.dtv.livingfit")
        )
    }

    /**
     * Builds an INPUT row for the first CHANNEL or SELECT_MEDIA row and returns a new list
     * containing it. It returns null when settings are null, there is no such row, or no inputs
     * exist, and the caller then keeps its list.
     */
    private suspend fun addInputItemForChannelOrSelectMedia(
        settings: List<SceneSettingsItem>?
    ): MutableList<SceneSettingsItem>? {
        if (settings == null) return null
        val targetItem = settings.firstOrNull {
            it.editType == SceneEditType.CHANNEL || it.editType == SceneEditType.SELECT_MEDIA
        } ?: return null
        val inputs = getSceneInputListUseCase()
        if (inputs.isEmpty()) return null
        val input = when (targetItem.editType) {
            SceneEditType.CHANNEL -> {
                val channelArgs = ChannelCapability.parseArgs((targetItem.args as? MessageArgs.Post)?.args)
                val channelId = channelArgs?.contentId
                // Searches inputs for one whose channel list holds this content id, and attaches
                // the found channel to the row as a side effect. It falls back to the first input
                // when no input matches or the row has no content id.
                if (channelId != null) {
                    // Use the input that provides the channel of this item
                    inputs.firstOrNull { candidate ->
                        val channel = getSceneChannelListUseCase(candidate).firstOrNull { it.contentId == channelId }
                        if (channel != null) {
                            targetItem.channel = channel
                            true
                        } else {
                            false
                        }
                    } ?: inputs.first()
                } else {
                    inputs.first()
                }
            }
            // Select media prefers the first input with the type value checked here, falling back
            // to the first input.
            SceneEditType.SELECT_MEDIA -> inputs.firstOrNull { it.type == 10000 } ?: inputs.first()
            else -> return null
        }
        // The same predicate as targetItem finds the same row, so the chosen input is attached to
        // it.
        settings.firstOrNull {
            it.editType == SceneEditType.CHANNEL || it.editType == SceneEditType.SELECT_MEDIA
        }?.input = input
        val index = settings.indexOf(targetItem)
        val inputJson = InputCapability.InputValueArgs.toJson(
            InputCapability.InputValueArgs(input.id)
        ) ?: JSONObject()
        val inputItem = SceneSettingsItem(
            isSettingItem = true,
            sceneId = targetItem.sceneId,
            sceneName = targetItem.sceneName,
            args = MessageArgs.Post(inputJson),
            input = input,
            editType = SceneEditType.INPUT
        )
        // When the target row is first, the input row is appended; otherwise it is inserted just
        // before the target. Example: [POWER, CHANNEL] becomes [POWER, INPUT, CHANNEL], and
        // [CHANNEL, POWER] becomes [CHANNEL, POWER, INPUT]; the caller's later sort fixes the
        // final order.
        return if (index == 0) {
            (settings + listOf(inputItem)).toMutableList()
        } else {
            val result = ArrayList<SceneSettingsItem>()
            settings.forEachIndexed { i, item ->
                if (i == index) {
                    result.add(inputItem)
                }
                result.add(item)
            }
            result
        }
    }
}
