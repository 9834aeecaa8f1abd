/*
 * Holds the required scene list, read from the JSON key scenes.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SceneInformationList(
    val scenes: List<SceneInformation>,
)
