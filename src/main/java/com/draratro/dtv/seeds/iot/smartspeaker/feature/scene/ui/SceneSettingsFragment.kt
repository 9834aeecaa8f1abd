/*
 * Shows the selected scene's settings in a grid fed by the activity-scoped SceneViewModel, and
 * drives reset, enable and disable through it. While the view lifecycle runs, each adapter emitted
 * by sceneSettingsAdapterFlow gets this fragment's listeners and is attached to the grid unless it
 * is already there. Every scene change goes through updateScene, which marks the shared
 * FocusViewModel as loading while the call runs. The binding lives from onCreateView to
 * onDestroyView, and the fragment's grandparent must be a SettingDeviceFragment.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import app.binding.SceneSettingsFragmentBinding
import app.scene.edit.HiltSceneSettingsFragment
import app.scene.edit.SceneSettingsAccessibilityDelegate
import app.scene.edit.SceneSettingsItem
import kotlinx.coroutines.launch

/**
 * シーン設定_シーン設定一覧画面。選択中のシーンの設定一覧を表示する。
 */
class SceneSettingsFragment : HiltSceneSettingsFragment() {
    @JvmField var binding: SceneSettingsFragmentBinding? = null

    @JvmField var settingDeviceFragment: SettingDeviceFragment? = null

    val focusViewModel: FocusViewModel by activityViewModels()

    val sceneViewModel: SceneViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SceneSettingsFragmentBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid = binding!!.settingsGrid
        // With no item animator, rows that are rebound after a change update in place without the
        // default change animation.
        grid.itemAnimator = null
        grid.setAccessibilityDelegateCompat(SceneSettingsAccessibilityDelegate(this, grid))

        // The fragment sits in the scene settings NavHostFragment of SettingDeviceFragment.
        settingDeviceFragment = parentFragment?.parentFragment as SettingDeviceFragment

        viewLifecycleOwner.launchRepeatOnStarted {
            sceneViewModel.sceneSettingsAdapterFlow.collect { adapter ->
                adapter.onItemBoundListener = SceneItemAccessibilityListener(this@SceneSettingsFragment)
                adapter.onBackKeyListener = SceneSettingsDismissListener(this@SceneSettingsFragment)
                adapter.onSettingClickListener = SceneSettingsSceneListener(this@SceneSettingsFragment)
                adapter.onSettingFocusListener = SceneItemClickListener(this@SceneSettingsFragment)
                // Identity check: setting the adapter again would make the grid drop and rebuild
                // all its views, so it is assigned only when a different adapter instance arrives.
                if (binding?.settingsGrid?.adapter !== adapter) {
                    binding?.settingsGrid?.adapter = adapter
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Runs [update] while the scene settings pane shows its loading state. */
    private fun updateScene(update: suspend () -> Boolean) {
        // Tied to the view lifecycle, so an update still running is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            focusViewModel.setFragmentType(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS_LOADING)
            // The Boolean that update returns is not read; the type goes back to SCENE_SETTINGS
            // once it completes.
            update()
            focusViewModel.setFragmentType(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS)
        }
    }

    fun resetScene(item: SceneSettingsItem) {
        // An item with no scene id is ignored.
        val sceneId = item.sceneId ?: return
        updateScene { sceneViewModel.resetScene(sceneId) }
    }

    fun enableScene(item: SceneSettingsItem) {
        val sceneId = item.sceneId ?: return
        // Enabling needs both ids; if either is null, nothing happens.
        val presetSceneId = item.presetSceneId ?: return
        updateScene { sceneViewModel.enableScene(sceneId, presetSceneId) }
    }

    /** Result listener of the disable dialog: the first button disables the scene. */
    fun disableDialogListener(sceneId: String): (String, Bundle) -> Unit = { _, bundle ->
        if (bundle.getString("request_key_button_type") == "FIRST") {
            // Any other button type, or a missing key, leaves the scene unchanged.
            updateScene { sceneViewModel.disableScene(sceneId) }
        }
    }

    companion object {
        const val initialState = 0
    }
}
