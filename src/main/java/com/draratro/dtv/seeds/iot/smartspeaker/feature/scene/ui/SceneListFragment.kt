/*
 * Shows the scene list in a grid and keeps it focused and highlighted. While the view is started,
 * the view model's scene list flow feeds the adapter through ListCollector. Two SceneListObserver
 * instances watch the shared focus state. updateSelectedItem redraws the selected scene's item
 * with a payload, and requestListFocus moves focus onto the grid after a short wait. The parent
 * fragment must be a SettingDeviceFragment.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import app.binding.GridBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger as Logger2
import app.scene.edit.HiltSceneListFragment
import app.scene.edit.SceneListAdapter
import app.scene.edit.SceneListAdapterListener

class SceneListFragment : HiltSceneListFragment() {
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: GridBinding

    /**
     * Survives view recreation; ListCollector submits new lists to it.
     */
    internal lateinit var adapter: SceneListAdapter

    val focusViewModel: FocusViewModel by activityViewModels()

    val sceneViewModel: SceneViewModel by activityViewModels()

    @JvmField var settingDeviceFragment: SettingDeviceFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.log("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = GridBinding.inflate(inflater, container, false).also {
        // Tells the grid its size does not depend on adapter contents, so content changes skip a
        // full layout pass.
        it.gridView.setHasFixedSize(true)
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an item animator, submitted lists and payload updates redraw with no change
        // animations.
        binding.gridView.itemAnimator = null

        // The adapter is kept when only the view is recreated.
        if (!::adapter.isInitialized) {
            adapter = SceneListAdapter(SceneListAdapterListener(this), SceneListAdapterListener(this))
        }

        binding.gridView.adapter = adapter

        viewLifecycleOwner.launchRepeatOnStarted {
            sceneViewModel.sceneListFlow.collect(ListCollector(this@SceneListFragment))
        }

        // Both observers get each focusState change and differ only in the second argument.
        viewLifecycleOwner.also { owner ->
            focusViewModel.focusState.observe(
                owner,
                SceneListObserver(
                    this,
                    0
                )
            )
            focusViewModel.focusState.observe(
                owner,
                SceneListObserver(
                    this,
                    1
                )
            )
        }

        // This cast throws if there is no parent fragment or the parent is another type.
        settingDeviceFragment = this.parentFragment as SettingDeviceFragment

        sceneViewModel.start()
    }

    /**
     * Acts only when a position is selected and index is at least 2. For index 2,
     * ScenePayload(true) is sent, and for 3 or more, ScenePayload(false) is sent. In both cases
     * only the one item at the selected position is updated, and an index below 2 does nothing.
     */
    fun updateSelectedItem(index: Int) {
        val scenePosition: Int? = sceneViewModel.selectedPosition.value
        if (null != scenePosition) {
            val isSelectedSceneBelow = index > 2
            val isSelectedSceneSame = index == 2

            if (isSelectedSceneBelow || isSelectedSceneSame) {
                adapter.notifyItemRangeChanged(
                    scenePosition, 1, SceneListAdapter.ScenePayload(
                        isSelectedSceneSame
                    )
                )
            }
        }
    }

    internal suspend fun requestListFocus() {
        // Returning early skips both the wait and a repeated focus request.
        if (binding.gridView.hasFocus()) {
            return
        }

        // Cancelling the coroutine during this wait skips the focus request.
        delay(100)

        binding.gridView.requestFocus()
    }

    /** Starts requestListFocus in the view's lifecycle scope (for SceneListObserver). */
    fun launchRequestListFocus() {
        // lifecycleScope cancels the job when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { requestListFocus() }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
