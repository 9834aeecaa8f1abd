/*
 * Drives a settings screen from the shared integer currentFragmentType held in FocusViewModel.
 * When that type is 2, the motion layout is set to the scene-list state that matches the pane
 * count: it animates there when the view is created and jumps there whenever the pane flag
 * changes. dispatchKeyEvent turns back and D-pad left presses into navigation between types,
 * swallows all keys in some types, and mirrors left and right in RTL layouts. Leaving type 4 goes
 * through navigateToSceneListWithSave, which shows a loading type while scene settings are sent,
 * falls back on failure or timeout, and then returns to the scene list.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting

import android.os.Bundle
import android.util.LayoutDirection
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneListFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel

import app.binding.SettingDeviceBinding
import app.fragment.FragmentObserver
import app.settings.directions.BaseHiltFragment

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import common.KeyEventDispatcher

import logging.Logger

class SettingDeviceFragment : BaseHiltFragment(), KeyEventDispatcher {
    lateinit var binding: SettingDeviceBinding
    /**
     * Scoped to the activity, so its currentFragmentType and isThreePaneLayout are shared with
     * other fragments of that activity.
     */
    val focusViewModel: FocusViewModel by activityViewModels()

    private val sceneViewModel: SceneViewModel by activityViewModels()
    private val sceneEditViewModel: SceneEditViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragment =
            childFragmentManager.findFragmentById(R.id.select_scene_list) as SceneListFragment

        val currentFragmentType = focusViewModel.currentFragmentType.value
        // At creation the motion layout animates to a pane-specific scene-list state; with three
        // panes true, the target is state_settings_scene_list_3pane.
        if (currentFragmentType == 2) {
            val state =
                if (focusViewModel.isThreePaneLayout.value) R.id.state_settings_scene_list_3pane
                else R.id.state_settings_scene_list_4pane
            binding.motionLayout.transitionToState(state)
        }

        focusViewModel.currentFragmentType.observe(
            viewLifecycleOwner,
            FragmentObserver(4, this)
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED, so the current pane flag is applied again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                focusViewModel.isThreePaneLayout.collect { isThreePane ->
                    val currentFragmentType = focusViewModel.currentFragmentType.value
                    if (currentFragmentType == 2) {
                        val state =
                            if (isThreePane) R.id.state_settings_scene_list_3pane
                            else R.id.state_settings_scene_list_4pane
                        // jumpToState moves to the new state without animating, so a pane-count
                        // change snaps the layout instead of playing a transition.
                        binding.motionLayout.jumpToState(state)
                    }
                }
            }
        }
    }

    /**
     * A true return marks the event as consumed; false lets it pass on to other handlers.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 以下の状態ではキー入力をすべて消費する
        when (focusViewModel.currentFragmentType.value) {
            3 -> {
                return true
            }
            5 -> {
                return true
            }
            else -> {
                // 上記以外の場合は何もしない
            }
        }

        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is handled here and returns early, so it never reaches the RTL mapping
                // below. ACTION_DOWN is consumed in every type except 0. ACTION_UP moves one level
                // out: 6 to SCENE_SETTINGS without consuming, 4 through the save path, 2 to
                // SETTINGS, and 1 to MENU.
                return when(event.action) {
                    KeyEvent.ACTION_DOWN -> {
                        when(focusViewModel.currentFragmentType.value) {
                            0 -> {
                                false
                            }
                            else -> true
                        }
                    }
                    KeyEvent.ACTION_UP -> {
                        when(focusViewModel.currentFragmentType.value) {
                            6 -> {
                                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS)
                                false
                            }
                            4 -> {
                                navigateToSceneListWithSave()
                                true
                            }
                            2 -> {
                                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SETTINGS)
                                true
                            }
                            1 -> {
                                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.MENU)
                                true
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
        }

        // In RTL layouts, swap the left and right keys
        val layoutDirection = requireContext().resources.configuration.layoutDirection
        // Mirroring happens before the left check, so in an RTL layout a right press in type 4
        // also starts the save path.
        val adjustedKeyCode = if (layoutDirection == LayoutDirection.RTL) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> KeyEvent.KEYCODE_DPAD_RIGHT
                KeyEvent.KEYCODE_DPAD_RIGHT -> KeyEvent.KEYCODE_DPAD_LEFT
                else -> event.keyCode
            }
        } else {
            event.keyCode
        }

        // Left down in type 4 takes the same save path as back up. All other keys fall through and
        // are consumed only in type 6 while sceneEditViewModel.initialized is false.
        if (adjustedKeyCode == KeyEvent.KEYCODE_DPAD_LEFT &&
            event.action == KeyEvent.ACTION_DOWN) {
            val currentFragmentType = focusViewModel.currentFragmentType.value
            if (currentFragmentType == 4) {
                navigateToSceneListWithSave()
                return true
            }
        }

        // ローディング中は入力を無効化
        return focusViewModel.currentFragmentType.value == 6 && !sceneEditViewModel.initialized
    }

    /**
     * Without a connection it goes straight to SCENE_LIST, with no toasts and no repository calls.
     */
    private fun navigateToSceneListWithSave() {
        if (sceneViewModel.sceneEditingRepository.isConnected()) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                Toast.makeText(context, getString(R.string.scene_toast_edit_progress), Toast.LENGTH_SHORT).show()
                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SCENE_LIST_LOADING)
                val startTime = System.currentTimeMillis()
                // The result is null after 10 seconds, so the check below treats a timeout the
                // same as a false result.
                val result = withTimeoutOrNull(10000L) {
                    sceneViewModel.updateRemoteSceneSettings()
                }
                // Keep the loading state for at least 1.5 seconds
                delay(max(1500L - (System.currentTimeMillis() - startTime), 0L))
                if (result != true) {
                    // Called only when the remote update did not return true, before the error
                    // toast is shown.
                    sceneViewModel.sceneEditingRepository.updateLocalScenes()
                }
                Toast.makeText(
                    context,
                    getString(
                        if (result == true) R.string.scene_toast_edit_success
                        else R.string.scene_toast_edit_error
                    ),
                    Toast.LENGTH_LONG
                ).show()
                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SCENE_LIST)
                // Runs after navigation back to SCENE_LIST, on both the success and failure paths.
                sceneViewModel.sceneEditingRepository.restoreEditedScenes()
            }
        } else {
            focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SCENE_LIST)
        }
    }
}
