/*
 * Pairs each picture mode a scene can offer with a display string resource and the capability's
 * PictureMode value, with one enum per model behind a shared interface so callers can handle
 * either set the same way. Both sets contain VIVID, STANDARD, CINEMA and PHOTO. M5 adds GAME,
 * GRAPHICS and CUSTOM, while M6 adds PROFESSIONAL, CALM and three game variants.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.picturemode.PictureModeCapability

interface ScenePictureMode {
    /**
     * String resource id of the label shown for this mode.
     */
    val labelRes: Int
    /**
     * The capability's mode that this entry stands for.
     */
    val pictureMode: PictureModeCapability.PictureMode

    /**
     * Scene picture modes for the M5 model.
     */
    enum class M5(override val labelRes: Int, override val pictureMode: PictureModeCapability.PictureMode) : ScenePictureMode {
        /**
         * Declaration order is the order values() returns, so any list built from values() follows
         * it.
         */
        VIVID(R.string.picture_mode_vivid, PictureModeCapability.PictureMode.VIVID),
        STANDARD(R.string.picture_mode_standard, PictureModeCapability.PictureMode.STANDARD),
        CINEMA(R.string.picture_mode_cinema, PictureModeCapability.PictureMode.CINEMA),
        GAME(R.string.picture_mode_game, PictureModeCapability.PictureMode.GAME),
        GRAPHICS(R.string.picture_mode_graphics, PictureModeCapability.PictureMode.GRAPHICS),
        PHOTO(R.string.picture_mode_photo, PictureModeCapability.PictureMode.PHOTO),
        CUSTOM(R.string.picture_mode_custom, PictureModeCapability.PictureMode.CUSTOM),
    }

    /**
     * Scene picture modes for the M6 model.
     */
    enum class M6(override val labelRes: Int, override val pictureMode: PictureModeCapability.PictureMode) : ScenePictureMode {
        /**
         * Only the shared names exist in both enums, so valueOf with a name such as GAME or CALM
         * succeeds on one enum and throws on the other.
         */
        VIVID(R.string.picture_mode_vivid, PictureModeCapability.PictureMode.VIVID),
        STANDARD(R.string.picture_mode_standard, PictureModeCapability.PictureMode.STANDARD),
        CINEMA(R.string.picture_mode_cinema, PictureModeCapability.PictureMode.CINEMA),
        PROFESSIONAL(R.string.picture_mode_professional, PictureModeCapability.PictureMode.PROFESSIONAL),
        PHOTO(R.string.picture_mode_photo, PictureModeCapability.PictureMode.PHOTO),
        CALM(R.string.picture_mode_calm, PictureModeCapability.PictureMode.CALM),
        STANDARD_GAME(R.string.picture_mode_standard_game, PictureModeCapability.PictureMode.STANDARD_GAME),
        FPS_GAME(R.string.picture_mode_fps_game, PictureModeCapability.PictureMode.FPS_GAME),
        RTS_GAME(R.string.picture_mode_rts_game, PictureModeCapability.PictureMode.RTS_GAME),
    }
}
