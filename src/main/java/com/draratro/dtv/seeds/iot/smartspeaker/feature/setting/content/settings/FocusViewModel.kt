package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.v
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class FocusViewModel : ViewModel() {
    enum class SettingsFragmentType(val value: Int) {
        MENU(0),
        SETTINGS(1),
        SCENE_LIST(2),
        SCENE_LIST_LOADING(3),
        SCENE_SETTINGS(4),
        SCENE_SETTINGS_LOADING(5),
        SCENE_EDIT(6)
    }

    val focusIndex = v<Int>()
    val focusIndexData: v<Int> = focusIndex

    private val focusedFlow = MutableStateFlow(false)
    val focused = focusedFlow.asStateFlow()

    init {
        focusIndexData.j(SettingsFragmentType.MENU.value)
    }

    fun setFragmentType(type: SettingsFragmentType) {
        if (focusIndex.d() != type.value) {
            focusIndex.j(type.value)
        }
    }
}
