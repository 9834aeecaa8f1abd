/*
 * Checks whether a scene's command group fits the TV's current state. The capability is looked up
 * by the group's name, and a missing name or capability gives false. Enum values must be in the
 * freshly fetched list. Int values must fall within the fetched range. Input values must match an
 * input entry's original label. Any other capability kind passes.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.input.InputCapability
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import app.inputs.InputEntryLoader
import app.tvcontrol.result.RemoteCapability

class SceneCommandVerification(
    private val capabilitiesHolder: CapabilitiesHolder,
    private val getSceneInputListUseCase: InputEntryLoader,
){
    suspend fun verify(commandGroup: MessageCommandGroup): Boolean {
        val capability =
            commandGroup.name?.let { capabilitiesHolder.getCapability(it) } ?: return false
        return when (capability) {
            is RemoteCapability.EnumCapability -> {
                val action = commandGroup.args as? MessageArgs.SetEnum
                val currentEnums = capability.request.fetchList()
                currentEnums.contains(action?.value)
            }

            is RemoteCapability.IntCapability -> {
                val action = commandGroup.args as? MessageArgs.SetInt
                // IntRange is inclusive at both ends. With bounds 0 and 100, the value 100 passes
                // and 101 fails.
                val newRange = IntRange(
                    capability.request.fetchCountSecond(),
                    capability.request.fetchCountThird(),
                )
                // A missing SetInt argument fails instead of being range-checked.
                action?.value != null && newRange.contains(action.value)
            }

            is InputCapability -> {
                // The loader returns its cached entries when present, so this is cheap after the
                // first build.
                val currentInputs = getSceneInputListUseCase()
                val inputValue = (commandGroup.args as? MessageArgs.Post)?.args
                    ?.let { InputCapability.InputValueArgs.JsonConverter.fromJson(it) }?.value
                currentInputs.any {
                    // Matching uses the raw label, not the custom one, so a renamed input still
                    // matches its stored value.
                    it.originalLabel == inputValue
                }
            }

            else -> true
        }
    }
}
