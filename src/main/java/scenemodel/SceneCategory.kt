package scenemodel

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup

/**
 * The commands one device runs in a scene. commands is replaced in place when a scene is edited
 * locally.
 */
data class SceneCategory(
    val deviceId: String,
    var commands: List<MessageCommandGroup>?,
) {
    val id: String get() = deviceId
    val categoryId: String get() = deviceId
    val commandGroups: List<MessageCommandGroup>? get() = commands
}
