/*
 * Looks up the sound mode capability in the holder's cloud map, fetches the TV's list of mode
 * values and turns it into known SoundModeType entries.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.soundmode.SoundModeCapability
import logging.Logger as WULogger

/**
 * TV が対応している音質設定モードを返す
 */
class GetAvailableSoundModeUseCase(
    val capabilities: CapabilitiesHolder
) {
    suspend operator fun invoke(): List<SoundModeType> {
        // The safe cast yields null both when the key is missing and when the stored object is
        // another type; in either case the caller gets an empty list.
        val soundModeCapability = capabilities.getSeedsCloudMap()[CapabilityName.SOUND_MODE] as? SoundModeCapability
        if (soundModeCapability == null) {
            WULogger.warn("SoundModeCapability is not found.")
            return emptyList()
        }
        val availableSoundModes = soundModeCapability.request.fetchList()
        // The result follows SoundModeType declaration order, and fetched values with no matching
        // apiValue are dropped.
        return SoundModeType.values().filter { availableSoundModes.contains(it.apiValue) }
    }
}
