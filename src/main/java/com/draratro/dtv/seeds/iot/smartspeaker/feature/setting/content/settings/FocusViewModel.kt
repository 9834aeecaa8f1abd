/*
 * Holds which settings pane has focus, as a SettingsFragmentType value in one LiveData exposed
 * under several names, plus flags and LiveData fields for layout and scene state. Every setter
 * funnels into setFragmentType, which publishes only when the value changes.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class FocusViewModel : ViewModel() {
    /**
     * Each pane type carries the Int stored in focusIndex, and observers compare against these
     * numbers; for example, SCENE_LIST is 2.
     */
    enum class SettingsFragmentType(val value: Int) {
        MENU(0),
        SETTINGS(1),
        SCENE_LIST(2),
        SCENE_LIST_LOADING(3),
        SCENE_SETTINGS(4),
        SCENE_SETTINGS_LOADING(5),
        SCENE_EDIT(6)
    }

    val focusIndex = MutableLiveData<Int>()
    val focusIndexData: MutableLiveData<Int> = focusIndex

    private val focusedFlow = MutableStateFlow(false)
    val focused = focusedFlow.asStateFlow()

    init {
        // Starts on MENU (0), so observers get a value before any pane is chosen.
        focusIndexData.setValue(SettingsFragmentType.MENU.value)
    }

    fun setFragmentType(type: SettingsFragmentType) {
        // Skipping equal values stops observers from being re-notified: with focus at 2,
        // setFragmentType(SCENE_LIST) emits nothing.
        if (focusIndex.value != type.value) {
            focusIndex.setValue(type.value)
        }
    }

    // The focused pane, as a SettingsFragmentType value, under the names the screens read it by.
    val currentFragmentType: LiveData<Int> get() = focusIndex
    val fragmentType: LiveData<Int> get() = focusIndex
    val focusState: LiveData<Int> get() = focusIndex
    val focusEvent: LiveData<Int> get() = focusIndex

    val isThreePaneLayout = MutableStateFlow(false)
    val sceneSettingsAvailable = MutableLiveData<Boolean>()
    @JvmField val sceneListState = MutableLiveData<Int>()
    @JvmField val isLastItemSelected = MutableLiveData<Boolean>()

    /**
     * These four aliases all go through setFragmentType, so the change check covers them too.
     */
    fun navigateTo(type: SettingsFragmentType) = setFragmentType(type)

    fun setSettingsFragmentType(type: SettingsFragmentType) = setFragmentType(type)

    fun setFocusedFragmentType(type: SettingsFragmentType) = setFragmentType(type)

    fun requestFocus(type: SettingsFragmentType) = setFragmentType(type)
}
