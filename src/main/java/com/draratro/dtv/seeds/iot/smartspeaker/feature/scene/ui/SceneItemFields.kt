/*
 * Extension properties that expose fields of SceneSettingsItem, SceneListItem, SceneEditItem and
 * MessageCommandGroup under other names. Each one reads the underlying field directly, and the var
 * ones write it directly, with no conversion.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import androidx.leanback.widget.VerticalGridView
import app.binding.ProgressingFragmentBinding
import app.inputs.InputEntry
import app.scene.edit.SceneEditItem
import app.scene.edit.SceneListItem
import app.scene.edit.SceneSettingsItem
import app.tvinput.ChannelInfo
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup

/** The row models' fields under the names the scene screens use. */
val SceneSettingsItem.editType: SceneEditType get() = sceneEditType
val SceneSettingsItem.args: MessageArgs? get() = value
/**
 * The setter writes straight through, so assigning input changes sceneInput on that same item.
 */
var SceneSettingsItem.input: InputEntry?
    get() = sceneInput
    set(value) { sceneInput = value }
var SceneSettingsItem.channel: ChannelInfo?
    get() = channelInfo
    set(value) { channelInfo = value }
var SceneSettingsItem.mediaName: String
    get() = name
    set(value) { name = value }

/**
 * Returns the stored list itself, so adding to or removing from it changes the item's settings.
 */
var SceneListItem.settings: MutableList<SceneSettingsItem>?
    get() = sceneSettings
    set(value) { sceneSettings = value }

val SceneEditItem.input: InputEntry? get() = sceneInput
val SceneEditItem.channel: ChannelInfo? get() = channelInfo
val SceneEditItem.intValue: Int get() = value

val MessageCommandGroup.capabilityName: CapabilityName? get() = name

/** The scene edit screen's views in the five-view binding built by SceneEditFragment. */
val ProgressingFragmentBinding.sceneEdit: VerticalGridView get() = guidelineView as VerticalGridView
