/*
 * Builds the commands of one preset scene for the current account's device and saves them, either
 * as a new scene or into an existing one. invoke requires a current account with a non-empty
 * deviceId, loads the preset scene list and picks the preset by id. If any of these steps fails,
 * it returns a Failure with a message. createSceneCommands keeps the preset's commands for this
 * device that match an available capability, completes them and drops those that fail
 * verification. A new scene is created when sceneId is null or not among the observed scenes;
 * otherwise the category goes to setSceneCommands for that scene, and the result of either save is
 * returned.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import app.account.Account
import app.account.AccountRepository
import app.data.service.DeviceVoiceService
import scenemodel.PresetScene
import scenemodel.Scene
import scenemodel.SceneCategory
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.scene.SceneCommandVerification
import com.draratro.dtv.seeds.iot.tvcontrol.scene.model.PresetSceneCommandCompleter
import kotlinx.coroutines.flow.first
import common.DataResult

class EnableSceneUseCase(
    private val authenticationRepository: AccountRepository,
    private val sceneEditingRepository: DeviceVoiceService,
    private val getAvailableCapabilityUseCase: GetAvailableCapabilityUseCase,
    private val presetSceneCommandCompleter: PresetSceneCommandCompleter,
    private val sceneCommandVerification: SceneCommandVerification,
) {

    suspend operator fun invoke(sceneId: String?, presetSceneId: String): DataResult<Unit> {
        val account = authenticationRepository.getCurrentAccount() ?: return DataResult.Failure(
            Throwable("account is not found.")
        )

        if (account.deviceId.isEmpty()) return DataResult.Failure(Throwable("deviceId is empty."))

        val getPresetSceneResult = sceneEditingRepository.getPresetSceneCommands("")
        // Any non-Success result becomes this generic failure, and the original error is not
        // passed on.
        if (getPresetSceneResult !is DataResult.Success) return DataResult.Failure(
            Throwable("failed get preset scenes.")
        )

        val presetScene = getPresetSceneResult.data.find {
            it.id == presetSceneId
        } ?: return DataResult.Failure(
            Throwable("preset scene not found.")
        )

        val existingScenes = sceneEditingRepository.observeState().first()
        // The scene list is read once; a sceneId missing from it is handled below as a new scene.
        val isExisting = existingScenes.any { it.id == sceneId }

        val sceneCategory = createSceneCommands(account, presetScene)
        return if (sceneId == null || isExisting.not()) {
            // 既存のシーンがないときのみ、シーンを作成する
            val scene = Scene(
                sceneId = null,
                sceneName = presetScene.name,
                presetSceneId = presetScene.id,
                sceneCommands = listOf(sceneCategory)
            )
            sceneEditingRepository.setScene(scene)
        } else {
            sceneEditingRepository.setSceneCommands(sceneId, sceneCategory)
        }
    }

    private suspend fun createSceneCommands(account: Account, scene: PresetScene): SceneCategory {
        val availableCapability = getAvailableCapabilityUseCase.invoke(account)
        val availableNames = availableCapability.map { it.name }
        val deviceId = account.deviceId
        // Only the category whose deviceId equals the account's is used; without one the scene
        // still gets an empty command list rather than a failure.
        val commands = scene.categories.find { it.deviceId == deviceId }?.commands
            ?: return SceneCategory(deviceId = deviceId, commands = emptyList())

        // Example: preset commands A, B and C with available capabilities A and C leave A and C,
        // which are completed with the preset id and kept only if verify returns true.
        val supportedCommands = commands.filter { command -> availableNames.contains(command.name) }
        val completeCommands = supportedCommands.map { presetSceneCommandCompleter.completeCommand(it, scene.id) }
        val verified = completeCommands.filter { sceneCommandVerification.verify(it) }
        return SceneCategory(deviceId = deviceId, commands = verified)
    }
}
