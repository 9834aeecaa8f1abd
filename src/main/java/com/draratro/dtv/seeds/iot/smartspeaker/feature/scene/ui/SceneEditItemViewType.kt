package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

/**
 * Which kind of input control an edit item is shown with.
 */
enum class SceneEditItemViewType {

    // ラジオボタン型 UI
    RADIO_BUTTON,

    // スイッチ型 UI
    TOGGLE_SWITCH,

    // シークバー型 UI
    SEEK_BAR
}
