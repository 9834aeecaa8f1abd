package v7

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.ScenePictureMode

/**
 * The picture modes a scene can select, for one model generation.
 */
interface ScenePictureModeProvider {
    fun getAllModes(): List<ScenePictureMode>

    suspend fun getSupportedValues(): List<ScenePictureMode>
}
