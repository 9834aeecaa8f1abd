/*
 * Builds the command list for the current account's device after a scene setting is edited, saves
 * it, and resumes a waiting coroutine with whether the save happened. invoke runs process and
 * hands its Boolean to the continuation. process takes the scene and its preset from the scene
 * editing repository and turns the edited items into commands. For INPUT edits it adjusts the
 * channel and media commands against the device capabilities. It then sorts the commands and
 * writes them as one SceneCategory. The caller's sceneSettings list is changed in place, because
 * EDIT_CATEGORY inserts a power item at its front.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import com.draratro.dtv.seeds.iot.tvcontrol.scene.model.PresetSceneCommandCompleter
import kotlinx.coroutines.flow.first
import logging.Logger as Logger2
import common.DataResult
import app.scene.edit.SceneEditItem
import scenemodel.SceneCategory
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UpdateSceneSettingsAction(
    private val viewModel: SceneViewModel,
    private val continuation: Continuation<Boolean>,
    private val editType: SceneEditType,
    private val sceneSettings: MutableList<SceneEditItem>,
    private val sceneId: String
) {
    /**
     * Each early return in process resumes the caller with false instead of leaving it suspended.
     */
    suspend operator fun invoke() = continuation.resume(process())

    private suspend fun process(): Boolean {
        // first() takes only the current snapshot of the observed scenes and does not wait for
        // later updates.
        val allScenes = viewModel.sceneEditingRepository.observeState().first()
        val scene = allScenes.find { it.sceneId == sceneId } ?: return false
        val account = viewModel.authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger2.warn("account is not found.")
            return false
        }
        if (account.deviceId.isEmpty()) return false
        val devicesResult = viewModel.sceneEditingRepository.getPresetSceneCommands("")
        // Only a Success result yields preset data; any other DataResult ends the update with
        // false.
        val presetScenes = (devicesResult as? DataResult.Success)?.data ?: return false
        val presetScene = presetScenes.find { it.presetSceneId == scene.presetSceneId } ?: return false
        if (editType == SceneEditType.EDIT_CATEGORY) {
            val powerCommandName = scene.categories
                .find { it.categoryId == account.deviceId }
                ?.commands
                ?.find { it.name == CapabilityName.POWER }
            // Power defaults to true when the scene has no POWER command for this device. The cast
            // expects that command's args to be SetBoolean and throws ClassCastException for any
            // other type.
            val powerValue = powerCommandName?.let { (it.args as MessageArgs.SetBoolean).value } ?: true
            val powerSetting = SceneEditItem(
                isSelected = powerValue,
                name = viewModel.context.getString(R.string.scene_settings_power),
                viewType = SceneEditItemViewType.TOGGLE_SWITCH
            )
            // Index 0 puts the power toggle ahead of the user's items before they are converted,
            // and the caller sees this insertion in its own list.
            sceneSettings.add(0, powerSetting)
        }
        val commands = if (editType == SceneEditType.EDIT_CATEGORY) {
            viewModel.convertToCommandsFromEditItems(sceneSettings, scene, presetScene, account)
        } else {
            // Other edit types convert only the first edited item, so an empty sceneSettings
            // throws NoSuchElementException here.
            viewModel.getUpdateSettingsItemViewTypeAny(sceneSettings.first(), scene, editType, account.deviceId)
        }.toMutableList()
        // Holds the preset's commands for this device, or null when the preset has no category for
        // it. Below it is the first source for channel and media commands.
        val presetAllCommands = presetScene.categories.find { it.categoryId == account.deviceId }?.commands
        val capabilities = viewModel.deviceRegistrationUseCase(account)
        when (editType) {
            SceneEditType.INPUT -> {
                val sceneInput = sceneSettings.first().sceneInput
                if (sceneInput != null) {
                    // Input type 0 uses a channel command, 10000 a media command; other types use neither
                    when (sceneInput.type) {
                        // Type 0 removes any media command and keeps a channel command only if the
                        // device reports CHANNEL. A missing channel command comes from the preset,
                        // or else is built from the input.
                        0 -> {
                            commands.removeIf { it.name == CapabilityName.SELECT_MEDIA }
                            if (capabilities.any { it.name == CapabilityName.CHANNEL }) {
                                if (commands.none { it.name == CapabilityName.CHANNEL }) {
                                    (
                                        presetAllCommands
                                            ?.find { it.name == CapabilityName.CHANNEL }
                                            ?: viewModel.getChannelCommand(sceneInput)
                                        )?.let {
                                            commands.add(it)
                                        }
                                } else {
                                    // An existing channel command is replaced only when the input
                                    // id differs from the channel item now shown in the adapter.
                                    // For example, input id 5 against shown id 3 swaps it, while
                                    // equal ids keep the current command.
                                    val currentChannelId = viewModel.sceneSettingsAdapterFlow.first()
                                        .currentList.find { it.sceneEditType == SceneEditType.CHANNEL }?.sceneInput?.id
                                    if (sceneInput.id != currentChannelId) {
                                        commands.removeIf { it.name == CapabilityName.CHANNEL }
                                        (
                                            presetAllCommands
                                                ?.find { it.name == CapabilityName.CHANNEL }
                                                ?: viewModel.getChannelCommand(sceneInput)
                                            )?.let {
                                            commands.add(it)
                                        }
                                    }
                                }
                            }
                        }
                        // Type 10000 removes any channel command. If the device reports
                        // SELECT_MEDIA and no media command exists, it adds the preset's command
                        // completed with the preset scene id, or else the default media command.
                        10000 -> {
                            commands.removeIf { it.name == CapabilityName.CHANNEL }
                            if (capabilities.any { it.name == CapabilityName.SELECT_MEDIA }) {
                                if (commands.none { it.name == CapabilityName.SELECT_MEDIA }) {
                                    (
                                        (
                                            presetAllCommands?.find { it.name == CapabilityName.SELECT_MEDIA }
                                                ?.let { command ->
                                                    viewModel.presetSceneCommandCompleter.completeCommand(
                                                        command,
                                                        presetScene.presetSceneId
                                                    )
                                                }
                                                ?: viewModel.getSelectMediaDefaultCommand()
                                            )
                                        )?.let {
                                        commands.add(it)
                                    }
                                }
                            }
                        }
                        else -> {
                            // Any other input type keeps neither a channel nor a media command.
                            commands.removeIf { it.name == CapabilityName.CHANNEL }
                            commands.removeIf { it.name == CapabilityName.SELECT_MEDIA }
                        }
                    }
                }
            }
            else -> Unit
        }
        // With no commands there is nothing to store, so the saved settings stay untouched.
        if (commands.isEmpty()) return false
        // The commands are stored in SceneEditTypeComparator order, not in the order they were
        // added above.
        val sorted = commands.sortedWith(SceneEditTypeComparator)
        viewModel.sceneEditingRepository.saveLocalSceneSettings(
            sceneId,
            SceneCategory(
                deviceId = account.deviceId,
                commands = sorted
            )
        )
        return true
    }
}
