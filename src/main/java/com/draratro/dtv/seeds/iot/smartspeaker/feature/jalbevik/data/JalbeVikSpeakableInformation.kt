package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import com.squareup.moshi.JsonClass

/**
 * JSONファイルからデータを読み込むためのラップデータクラス
 */
@JsonClass(generateAdapter = true)
data class JalbeVikSpeakableInformation(
    val text: String,
    val filter: JalbeVikFilterInformation?,
)
