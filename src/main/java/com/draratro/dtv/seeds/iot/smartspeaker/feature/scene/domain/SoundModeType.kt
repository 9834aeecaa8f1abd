/*
 * Pairs each sound mode with its display string resource and the string value sent as its API
 * value.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import com.draratro.dtv.seeds.iot.R

enum class SoundModeType(val labelRes: Int, val apiValue: String) {
    /**
     * Values are lowercase snake_case, e.g. DOLBY_AUDIO maps to "dolby_audio".
     */
    STANDARD(R.string.sound_mode_standard,"standard"),
    DIALOG(R.string.sound_mode_dialog, "dialog"),
    CINEMA(R.string.sound_mode_cinema, "cinema"),
    MUSIC(R.string.sound_mode_music, "music"),
    SPORTS(R.string.sound_mode_sports, "sports"),
    DOLBY_AUDIO(R.string.sound_mode_dolby_audio, "dolby_audio"),
}
