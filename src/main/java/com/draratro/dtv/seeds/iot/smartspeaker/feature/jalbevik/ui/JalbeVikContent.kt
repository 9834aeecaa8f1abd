/*
 * Holds the dialog's UI model: a list of categories, each with its own speakable phrases and
 * optional capability filter, plus a layout direction. Both Filter values are nullable, and
 * Direction carries the matching View layout-direction constant for passing to views.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui

import android.view.View
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName

data class JalbeVikContent(
    var categories: List<Category>,
    val layoutDirection: Direction,
) {
    data class Category(
        val name: String?,
        val icon: String?,
        val description: String?,
        val span: Int,
        val hasDivider: Boolean,
        var speakableList: List<Speakable>,
        val filter: Filter?
    )

    data class Speakable(
        val text: String,
        val filter: Filter?,
    )

    data class Filter(
        val capability: CapabilityName?,
        val version: Int?,
    )

    // 文字方向をLTR(テキストを左から右に描画する）かRTL(右から左に描画する）に変換
    enum class Direction(val value: Int) {
        LTR(View.LAYOUT_DIRECTION_LTR),
        RTL(View.LAYOUT_DIRECTION_RTL),
    }
}
