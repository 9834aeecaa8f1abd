/*
 * Lists the scene edit items, each pairing an optional CapabilityName with the string resource
 * used as its label.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName

/**
 * シーンの編集項目
 *
 * 対応する CapabilityName と表示ラベルの文字列リソースを持つ
 */
enum class SceneEditType(@JvmField val capabilityName: CapabilityName?, @JvmField val labelRes: Int) {
    /**
     * ENABLE and DISABLE share one label resource and both have a null capability, so code that
     * must tell them apart has to compare the constants themselves.
     */
    ENABLE(null, R.string.scene_settings_enable),
    DISABLE(null, R.string.scene_settings_enable),
    POWER(CapabilityName.POWER, R.string.scene_settings_power),
    INPUT(CapabilityName.INPUT, R.string.scene_settings_input),
    CHANNEL(CapabilityName.CHANNEL, R.string.scene_settings_channel),
    SELECT_MEDIA(CapabilityName.SELECT_MEDIA, R.string.living_decor_theme),
    VOLUME(CapabilityName.VOLUME, R.string.scene_settings_volume),
    BRIGHTNESS(CapabilityName.BRIGHTNESS, R.string.scene_settings_brightness),
    PICTURE_MODE(CapabilityName.PICTURE_MODE, R.string.picture_mode),
    SOUND_MODE(CapabilityName.SOUND_MODE, R.string.sound_mode),
    SLEEP_TIMER(CapabilityName.SLEEP_TIMER, R.string.sleep_timer),


    /**
     * UNKNOWN has labelRes 0, which is never a valid Android resource id, so label lookups must
     * not be done for it.
     */
    UNKNOWN(null, 0),

    /**
     * Like ENABLE, DISABLE and UNKNOWN, these carry a null capabilityName; only POWER through
     * SLEEP_TIMER map to a capability.
     */
    EDIT_CATEGORY(null, R.string.scene_settings_edit),
    RESET(null, R.string.scene_settings_reset),
}
