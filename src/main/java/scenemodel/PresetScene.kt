package scenemodel

/**
 * A scene template offered by the cloud, with the commands it proposes for each device.
 */
data class PresetScene(
    val roomType: String,
    val sceneName: String,
    val presetSceneId: String,
    val commands: List<SceneCategory>,
) {
    val id: String get() = presetSceneId
    val env: String get() = presetSceneId
    val name: String get() = sceneName
    val categories: List<SceneCategory> get() = commands
    val devices: List<SceneCategory> get() = commands
}
