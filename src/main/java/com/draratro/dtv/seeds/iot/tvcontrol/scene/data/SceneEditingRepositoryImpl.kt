/*
 * Keeps the user's scenes in a replaying shared flow that screens observe, and lets them edit a
 * device's commands locally before sending them to the cloud. loadScenes fetches the scenes,
 * publishes them and keeps a separate deep copy. saveLocalSceneSettings stages an edit and raises
 * localChanged, updateLocalScenes publishes the staged list, and restoreEditedScenes republishes
 * the copy. Preset commands are cached per instance until clearCache runs, which every remote
 * write does first.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data

import android.content.SharedPreferences
import scenemodel.PresetScene
import scenemodel.Scene
import scenemodel.SceneCategory
import app.account.AccountRepository
import app.data.service.DeviceVoiceService
import app.data.service.VoiceAssistantRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import common.DataResult

class SceneEditingRepositoryImpl (
    private val authenticationRepository: AccountRepository,
    private val ioTSeedSceneRepository: VoiceAssistantRepository,
    pref: SharedPreferences
): DeviceVoiceService {

    /**
     * Holds only a successful fetch, so a failure is retried on the next call.
     */
    private var presetCommands: List<PresetScene>? = null
    // Copy of the scenes as last loaded, used to restore local edits
    private var scenes: ArrayList<Scene>? = null
    // Locally edited scenes that have not been published yet
    private var editedScenes: ArrayList<Scene>? = null
    /**
     * Set by saveLocalSceneSettings and cleared by loadScenes, restoreEditedScenes and both remote
     * writes; isConnected reports it.
     */
    private var localChanged: Boolean = false

    override fun observeState(): SharedFlow<List<Scene>> {
        return _updates
    }

    override suspend fun updateLocalScenes() {
        val existing = editedScenes
        if (existing != null) {
            // localChanged stays set here, so restoreEditedScenes can still undo the published
            // edit.
            _sceneEvents.emit(existing)
            editedScenes = null
        }
    }

    override fun isConnected(): Boolean {
        return localChanged
    }

    override suspend fun restoreEditedScenes() {
        val existing = scenes
        if (existing != null) {
            // The copy holds its own Scene and SceneCategory objects, so edits made in place on
            // the published list do not reach it.
            _sceneEvents.emit(existing)
        }
        localChanged = false
    }

    override fun clearCache() {
        presetCommands = null
        editedScenes = null
    }

    override suspend fun getPresetSceneCommands(deviceId: String): DataResult<List<PresetScene>> {
        // The cache ignores deviceId, so after one device's presets load, any deviceId gets them
        // until clearCache.
        presetCommands?.let {
            return DataResult.Success(it)
        }
        val account = authenticationRepository.getCurrentAccount()
            ?: return DataResult.Failure(Throwable("account is not found."))

        return ioTSeedSceneRepository.getDevices(account, deviceId).also {
            if (it is DataResult.Success) {
                presetCommands = it.data
            }
        }
    }

    override suspend fun updateRemoteSceneCommands(sceneName: String, deviceId: String) : DataResult<Unit> {
        // first() suspends until something has been emitted, and if the scene or category is
        // missing nothing is sent and Success is returned.
        val device = _sceneEvents.first().find {
            it.id == sceneName
        }?.categories?.find {
            it.deviceId == deviceId
        }
        if (device != null) {
            return setSceneCommands(sceneName, device)
        }
        return DataResult.Success(Unit)
    }

    override suspend fun loadScenes(): DataResult<Unit> {
        val account = authenticationRepository.getCurrentAccount()
            ?: return DataResult.Failure(Throwable("account is not found."))
        // Reset before the request, so it is also cleared when the fetch fails.
        localChanged = false
        return when (val response = ioTSeedSceneRepository.getSettings(account)) {
            is DataResult.Success -> {
                _sceneEvents.emit(response.data)
                // Each Scene and SceneCategory is rebuilt rather than shared, because
                // saveLocalSceneSettings mutates the objects that were emitted.
                scenes = ArrayList(response.data.map {
                    Scene(
                        it.name,
                        it.id,
                        it.label,
                        it.categories.map {
                            SceneCategory(
                                it.deviceId,
                                it.commands
                            )
                        }
                    )
                })
                DataResult.Success(Unit)
            }

            is DataResult.Failure -> DataResult.Failure(response.throwable)
        }
    }

    override suspend fun setScene(
        scene: Scene
    ): DataResult<Unit> {
        val account = authenticationRepository.getCurrentAccount()
            ?: return DataResult.Failure(Throwable("account is not found."))
        clearCache()
        return when (val response = ioTSeedSceneRepository.updateSetting(account, scene)) {
            is DataResult.Success -> {
                DataResult.Success(Unit)
            }

            is DataResult.Failure -> DataResult.Failure(response.throwable)
        }
    }

    override suspend fun deleteSceneCommands(deviceId: String): DataResult<Unit> {
        val account = authenticationRepository.getCurrentAccount()
            ?: return DataResult.Failure(Throwable("account is not found."))
        clearCache()
        localChanged = false
        // The result of getDevice is returned unchanged.
        return ioTSeedSceneRepository.getDevice(account, deviceId)
    }

    override suspend fun saveLocalSceneSettings(
        sceneName: String,
        category: SceneCategory
    ) {
        // Only the list is copied: the Scene and category objects are shared, so the assignment
        // below also changes the value the flow is replaying.
        val scenes = ArrayList(_sceneEvents.first())
        scenes.find {
            it.id == sceneName
        }?.categories?.find {
            it.deviceId == category.deviceId
        }?.also {
            it.commands = category.commands
        }
        // The copy is staged even when no matching category was found.
        this.editedScenes = scenes
        localChanged = true
    }

    override suspend fun setSceneCommands(
        sceneName: String,
        category: SceneCategory
    ): DataResult<Unit> {

        val account = authenticationRepository.getCurrentAccount()
            ?: return DataResult.Failure(Throwable("account is not found."))
        clearCache()
        localChanged = false
        return when (val response = ioTSeedSceneRepository.updateDevice(account, sceneName, category)) {
            is DataResult.Success -> {
                // The scenes are read back, so the screens show what the cloud now holds.
                loadScenes()
                DataResult.Success(Unit)
            }
            is DataResult.Failure -> DataResult.Failure(response.throwable)
        }
    }

    /**
     * Replay of one with DROP_OLDEST keeps just the latest list, so emit never suspends and a new
     * collector gets the current scenes at once.
     */
    private val _sceneEvents= MutableSharedFlow<List<Scene>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Must stay below _sceneEvents, because property initializers run in declaration order and
     * this one reads it.
     */
    private val _updates = _sceneEvents.asSharedFlow()
}
