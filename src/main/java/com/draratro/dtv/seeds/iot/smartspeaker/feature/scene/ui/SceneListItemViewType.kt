/*
 * Kinds of rows the scene list can show, one constant each.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

enum class SceneListItemViewType {
    TITLE,
    ITEM,
    DIVIDER,
    SCENE_OVERVIEW
}
