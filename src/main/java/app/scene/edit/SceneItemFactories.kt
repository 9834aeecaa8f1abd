/*
 * Top-level functions with default arguments that forward to the row models' constructors, so a
 * Kotlin caller passes only the fields it sets. Each one passes its parameters on in the
 * constructor's order and adds a fixed trailing int.
 */
package app.scene.edit

import app.inputs.InputEntry
import app.tvinput.ChannelInfo
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditItemViewType
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditType
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneListItemViewType
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs

/**
 * Named-argument forms of the row models' constructors, as the Kotlin screens call them. Mask 16|256
 * gives an empty name and isEnabled true.
 */
fun SceneSettingsItem(
    isSettingItem: Boolean = false,
    sceneId: String? = "",
    presetSceneId: String? = null,
    sceneName: String = "",
    args: MessageArgs? = null,
    input: InputEntry? = null,
    editType: SceneEditType = SceneEditType.UNKNOWN,
): SceneSettingsItem = SceneSettingsItem(isSettingItem, sceneId, presetSceneId, sceneName, args, input, editType, 16 or 256)

/**
 * Only viewType is required; the title defaults to empty and the trailing int is 0.
 */
fun SceneListItem(title: String = "", viewType: SceneListItemViewType): SceneListItem = SceneListItem(title, viewType, 0)

/**
 * viewType comes first here because it has no default, but the constructor takes it ninth, after
 * inputEntry. SceneEditItem(viewType = TOGGLE_SWITCH) therefore builds an unselected row with an
 * empty name, value 0, range 0..100, step 1 and no channel or input.
 */
fun SceneEditItem(
    viewType: SceneEditItemViewType,
    isSelected: Boolean = false,
    name: String = "",
    currentValue: Int = 0,
    minValue: Int = 0,
    maxValue: Int = 100,
    stepSize: Int = 1,
    channelInfo: ChannelInfo? = null,
    inputEntry: InputEntry? = null,
): SceneEditItem = SceneEditItem(isSelected, name, currentValue, minValue, maxValue, stepSize, channelInfo, inputEntry, viewType, 0)
