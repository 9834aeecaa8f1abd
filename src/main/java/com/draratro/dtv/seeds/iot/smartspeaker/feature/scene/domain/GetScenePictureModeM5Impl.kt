/*
 * Supplies M5 picture modes to ScenePictureModeProvider callers: getAllModes returns every M5
 * entry, while getSupportedValues narrows them to the values the TV reports through its picture
 * mode capability.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.picturemode.PictureModeCapability
import logging.Logger as WULogger
import v7.ScenePictureModeProvider

/**
 * M5 のピクチャーモードを返す
 */
class GetScenePictureModeM5Impl(
    val capabilities: CapabilitiesHolder
) : ScenePictureModeProvider {
    override fun getAllModes(): List<ScenePictureMode> {
        return ScenePictureMode.M5.values().toList()
    }

    /**
     * Suspends while the list is fetched, and logs an error and returns an empty list if the
     * capability is absent or is not a PictureModeCapability.
     */
    override suspend fun getSupportedValues(): List<ScenePictureMode> {
        val pictureModeCapability = capabilities.getSeedsCloudMap()[CapabilityName.PICTURE_MODE] as? PictureModeCapability
        if (pictureModeCapability == null) {
            WULogger.error("PictureModeCapability is null")
            return emptyList()
        }
        val availablePictureModes = pictureModeCapability.request.fetchList()
        // Matching uses pictureMode.value, and the output keeps M5 declaration order whatever
        // order the fetched list has.
        return ScenePictureMode.M5.values().filter { availablePictureModes.contains(it.pictureMode.value) }
    }
}
