/*
 * Holds the select menu's rows and fills them by launching loadMenuItems from start. As a
 * lifecycle observer, it launches a string-resource preload in viewModelScope on the observed
 * owner's ON_DESTROY. EMPTY_ITEM is the spacer row that loadMenuItems inserts.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.menu.SelectMenuItem
import remoteconfig.FirebaseRemoteConfigRepository
import resource.StringResourceRepository
import app.scenedialog.SceneDialogStore

class SelectMenuViewModel(
    val context: Context,
    val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    val stringResourceRepository: StringResourceRepository,
    val sceneDialogRepository: SceneDialogStore
) : ViewModel(), LifecycleObserver {

    val menuItemsLiveData = MutableLiveData<List<SelectMenuItem>>()
    /**
     * Same object as menuItemsLiveData under a second name.
     */
    val menuItemsState: MutableLiveData<List<SelectMenuItem>> = menuItemsLiveData

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // viewModelScope is cancelled when the view model is cleared, so this preload only runs
        // while the view model is still alive.
        viewModelScope.launch {
            stringResourceRepository.preload()
        }
    }

    /**
     * Loads the menu rows from the remote-config plugins plus Settings into menuItemsState.
     */
    fun start() {
        viewModelScope.launch {
            loadMenuItems()
        }
    }

    companion object {
        // Blank row placed between the plugin entries and the settings entry
        val EMPTY_ITEM = SelectMenuItem(false, false, "", 0, 0, 0)
    }
}
