package scenemodel

/**
 * A scene saved in the cloud; sceneId is null until the cloud has assigned one.
 */
data class Scene(
    val sceneName: String,
    val sceneId: String?,
    val presetSceneId: String?,
    val sceneCommands: List<SceneCategory>,
) {
    val id: String? get() = sceneId
    val name: String get() = sceneName
    val presetId: String? get() = presetSceneId
    val env: String? get() = presetSceneId
    val label: String? get() = presetSceneId
    val categories: List<SceneCategory> get() = sceneCommands
    val devices: List<SceneCategory> get() = sceneCommands
}
