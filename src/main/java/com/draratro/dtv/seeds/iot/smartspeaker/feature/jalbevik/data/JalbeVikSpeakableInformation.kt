package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import json.reflect.JsonClass

/**
 * JSONファイルからデータを読み込むためのラップデータクラス
 */
@JsonClass(generateAdapter = true)
data class JalbeVikSpeakableInformation(
    val text: String,
    val filter: JalbeVikFilterInformation?,
)
