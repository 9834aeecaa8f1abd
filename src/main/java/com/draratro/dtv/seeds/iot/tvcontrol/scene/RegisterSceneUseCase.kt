/*
 * Registers preset scenes for an account and then replaces the stored account with a copy whose
 * third field is true. The code fetches saved settings and devices, returning at the first fetch
 * failure. For each device it takes the commands of the category matching the account's deviceId,
 * keeps those whose name is an available capability, completes them and keeps only verified ones.
 * Writes run concurrently, updating the saved scene whose env matches or creating a new one. If
 * any write fails, the first failure in device order is returned and the account is not replaced.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import app.account.Account
import app.account.AccountRepository
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.scene.model.PresetSceneCommandCompleter
import common.DataResult
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import logging.Logger
import app.data.service.DeviceVoiceService
import app.data.service.VoiceAssistantRepository
import scenemodel.Scene
import scenemodel.SceneCategory

class RegisterSceneUseCase(
    private val authenticationRepository: AccountRepository,
    private val ioTSeedSceneRepository: VoiceAssistantRepository,
    private val sceneEditingRepository: DeviceVoiceService,
    private val deviceRegistrationRepository: GetAvailableCapabilityUseCase,
    private val presetSceneCommandCompleter: PresetSceneCommandCompleter,
    private val sceneCommandVerification: SceneCommandVerification,
) {
    suspend operator fun invoke(account: Account): DataResult<Unit> {
        // The cache is cleared only when the passed account equals the current account.
        if (account == authenticationRepository.getCurrentAccount()) {
            sceneEditingRepository.clearCache()
        }

        // A failure here returns at once, so devices are never fetched and nothing is written.
        val savedSettings = ioTSeedSceneRepository.getSettings(account).let { result ->
            when (result) {
                is DataResult.Failure -> return DataResult.Failure(result.throwable)
                is DataResult.Success -> result.data
            }
        }
        // Same early-return pattern; this call is reached only after settings succeed.
        val apiDevices = ioTSeedSceneRepository.getDevices(account, "").let { result ->
            when (result) {
                is DataResult.Failure -> return DataResult.Failure(result.throwable)
                is DataResult.Success -> result.data
            }
        }
        // Capabilities are reduced to names, so command filtering below compares by name only.
        val availableCapabilities = deviceRegistrationRepository.invoke(account).map { it.name }

        // Failures come back as DataResult values rather than exceptions, so every write still
        // runs and is awaited before this scope returns.
        val resList = coroutineScope {
            apiDevices.map { device ->
                val commands = device.categories.find {
                    it.deviceId == account.deviceId
                }?.commands
                    ?.filter { availableCapabilities.contains(it.name) }
                    ?.map { presetSceneCommandCompleter.completeCommand(it, device.env) }
                    ?.filter { sceneCommandVerification.verify(it) }
                    .orEmpty()

                val sceneCategory = SceneCategory(
                    account.deviceId,
                    commands,
                )
                // If several settings share the same env, find picks the first one.
                val savedSceneId = savedSettings.find { it.env == device.env }?.id
                // A scene already saved for this environment is updated, otherwise a new one is created.
                async {
                    if (savedSceneId != null) {
                        ioTSeedSceneRepository.updateDevice(
                            account,
                            savedSceneId,
                            sceneCategory,
                        )
                    } else {
                        ioTSeedSceneRepository.updateSetting(
                            account,
                            Scene(
                                sceneId = null,
                                sceneName = device.name,
                                presetSceneId = device.env,
                                sceneCommands = listOf(sceneCategory),
                            ),
                        )
                    }
                }
            }.map {
                // Awaiting in list order keeps results aligned with the order of apiDevices.
                val result = it.await()
                when (result) {
                    is DataResult.Success -> {
                        Logger.d("Success register preset scene. ${result.data}")
                        DataResult.Success(Unit)
                    }

                    is DataResult.Failure -> {
                        Logger.e("Failed to register preset scene.")
                        Logger.e(result.throwable)
                        result
                    }
                }
            }
        }

        // Example: with three devices where the second write fails, all three writes have already
        // run, and the second failure is returned.
        if (resList.any { it is DataResult.Failure }) {
            return resList.find { it is DataResult.Failure } as DataResult.Failure<Unit>
        }

        // Reached only when every write succeeded, including when there were no devices.
        authenticationRepository.replaceAccount(
            Account(
                account.accountId,
                account.deviceId,
                true,
            ),
        )

        return DataResult.Success(Unit)
    }
}
