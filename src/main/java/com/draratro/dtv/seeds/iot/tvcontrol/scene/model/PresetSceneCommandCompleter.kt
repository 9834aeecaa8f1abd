package com.draratro.dtv.seeds.iot.tvcontrol.scene.model

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.picturemode.PictureModeCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia.SelectMediaCapability
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import com.draratro.dtv.seeds.iot.tvcontrol.scene.GetMediaSelectorContentsUseCase

/**
 * Completes TV, [com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand] if required: create command using data that only available at preset-scene or from TV.
 */
class PresetSceneCommandCompleter(
    private val mediaSelectorUseCase: GetMediaSelectorContentsUseCase,
    private val capabilitiesHolder: CapabilitiesHolder
) {
    suspend fun completeCommand(command: MessageCommandGroup, presetSceneName: String): MessageCommandGroup {

        return when (command.name) {
            CapabilityName.SELECT_MEDIA -> {
                // SELECT_MEDIA commands are expected to carry Post args; any other kind throws
                // ClassCastException here.
                val args = (command.args as MessageArgs.Post)
                // If the JSON args cannot be parsed, the command is sent unchanged.
                val capabilityArgs = SelectMediaCapability.fromJson(args.args) ?: return command

                // Only a command without a content id needs to be completed.
                if (!capabilityArgs.contentId.isNullOrEmpty()) {
                    return command
                } else {
                    // With no usable content id (null contents, empty list or null first id), the
                    // original command is kept.
                    val contentId = getContentIdForPresetScene(presetSceneName) ?: return command
                    val capability: SelectMediaCapability.CommandArgs = SelectMediaCapability.CommandArgs(contentId, capabilityArgs.packageName)
                    return SelectMediaCapability.toPost(capability)
                }
            }

            CapabilityName.PICTURE_MODE -> {
                // Without a registered picture mode capability the command passes through
                // unchanged.
                val capability = (capabilitiesHolder.getCapability(CapabilityName.PICTURE_MODE) ?: return command) as PictureModeCapability
                val args = command.args as MessageArgs.SetEnum

                val setValues = capability.request.fetchList()
                // Rewrites "game" to "standard_game" only when the TV supports "standard_game" but
                // not "game"; every other value is sent as given.
                if (setValues.contains("standard_game")
                    && !setValues.contains("game")
                    && args.value == "game"
                ) {
                    return MessageCommandGroup.SetEnum(
                        CapabilityName.PICTURE_MODE,
                        MessageCommand.SET,
                        MessageArgs.SetEnum("standard_game")
                    )
                } else {
                    return command
                }
            }

            else -> command
        }
    }

    /**
     * Pick a content id based on given [presetSceneName] and the options received from [mediaSelectorUseCase].
     */
    suspend fun getContentIdForPresetScene(
        presetSceneName: String
    ): String? {
        val content = mediaSelectorUseCase.invoke()
        // Null contents make contentIds null, so every check below fails and null is returned.
        val contentIds: List<String?>? = content?.map { it.id }

        val containsRainforestClock =
            presetSceneName == "morning" && contentIds?.contains("theme://rainforest-clock") == true
        val containsMonochrome =
            presetSceneName == "goodnight" && contentIds?.contains("theme://monochrome") == true

        if (containsRainforestClock) {
            // When rainforest clock is available and preset scene name is "morning",
            // make MediaSelector display rainforest clock.
            return "theme://rainforest-clock"
        } else if (containsMonochrome) {
            // When monochrome is available and preset scene name is "goodnight",
            // make MediaSelector display monochrome.
            return "theme://monochrome"
        } else {
            // Fallback when no themed match applies, e.g. "goodnight" with ids ["a", "b"] gives
            // "a".
            return contentIds?.firstOrNull()
        }
    }
}
