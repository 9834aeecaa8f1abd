/*
 * Shows the choices for one scene setting in a vertical grid, saves the user's pick through the
 * scene view model, and returns to the scene settings screen. The navigation args give the scene,
 * the setting type and the title. The first value of sceneSettingsAdapterFlow supplies the current
 * value that sceneEditViewModel.start receives. The binding, the adapter, the latest save job and
 * the toggleChanged flag are shared between the lifecycle callbacks and the click listener.
 * onCreateView must run before onViewCreated, because it sets binding and settingDeviceFragment,
 * and this fragment's grandparent must be a SettingDeviceFragment.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.draratro.dtv.seeds.iot.R
import app.binding.ProgressingFragmentBinding
import app.binding.SceneEditSeekBarBinding
import app.binding.SceneEditToggleSwitchBinding
import app.binding.SelectMenuRowBinding
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.scene.edit.HiltSceneEditFragment
import app.scene.edit.SceneEditAccessibilityDelegate
import app.scene.edit.SceneEditAdapter
import app.scene.edit.SceneEditFragmentArgs
import app.scene.edit.SceneEditItem
import app.scene.edit.SceneEditKeyListener
import app.scene.edit.SceneEditObserver
import app.scene.edit.SceneEditViewHolder as SceneEditViewHolder2
import timber.log.Timber
import common.OneShotObserver
import common.ValueHolder

class SceneEditFragment : HiltSceneEditFragment() {
    val focusViewModel: FocusViewModel by activityViewModels()
    val sceneViewModel: SceneViewModel by activityViewModels()
    /**
     * Scoped to the activity, so its items outlive this fragment's view; onCreate also adds it as
     * an observer of this fragment's lifecycle.
     */
    val sceneEditViewModel: SceneEditViewModel by activityViewModels()
    val args: SceneEditFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView from the grandparent fragment; navigateBackToSceneSettings uses its
     * container to find the nav controller.
     */
    lateinit var settingDeviceFragment: SettingDeviceFragment

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    var binding: ProgressingFragmentBinding? = null
    /**
     * Not cleared in onDestroyView, so a recreated view reuses the same adapter instance.
     */
    var adapter: SceneEditAdapter? = null
    /**
     * Holds the coroutine of the latest save; each save overwrites it.
     */
    var job: Job? = null
    /**
     * Set by any toggle click; saveToggleSwitchAndPopBackStack writes settings only when this is
     * true.
     */
    var toggleChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.v("onCreate")
        lifecycle.addObserver(sceneEditViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.scene_edit, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.scene_edit
        // Each view that is found moves missingId on to the next id. The id reported is therefore
        // the first view that is absent: if the grid and current-setting views exist but the
        // description does not, the exception names scene_edit_description.
        val sceneEdit = ViewBindings.findChildViewById<VerticalGridView>(view, R.id.scene_edit)
        if (sceneEdit != null) {
            missingId = R.id.scene_edit_current_setting
            val brightnessView = ViewBindings.findChildViewById<TextView>(view, R.id.scene_edit_current_setting)
            if (brightnessView != null) {
                missingId = R.id.scene_edit_description
                val description = ViewBindings.findChildViewById<TextView>(view, R.id.scene_edit_description)
                if (description != null) {
                    missingId = R.id.scene_edit_title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.scene_edit_title)
                    if (title != null) {
                        title.let {
                            val binding = ProgressingFragmentBinding(
                                view as ConstraintLayout,
                                sceneEdit,
                                brightnessView,
                                description,
                                it
                            )
                            it.text = args.title
                            binding.sceneEdit.setHasFixedSize(true)
                            this.binding = binding

                            sceneEditViewModel.items.observe(viewLifecycleOwner, SceneEditObserver(this, 1))
                            // Throws if the grandparent is null or is not a SettingDeviceFragment.
                            settingDeviceFragment = parentFragment?.parentFragment as SettingDeviceFragment

                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view is not kept alive; any later binding!! access
        // would throw until the next onCreateView.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to assert here because onCreateView assigned binding just before this callback.
        val binding = binding!!
        // The edit type decides the two header text views. BRIGHTNESS shows both and fills in the
        // current value, PICTURE_MODE shows them only when the provider resolves, and every other
        // type hides both.
        when (args.sceneEditType) {
            SceneEditType.BRIGHTNESS -> {
                (binding.progressBar as TextView).visibility = View.VISIBLE
                val textView = binding.container as TextView
                textView.visibility = View.VISIBLE
                viewLifecycleOwner.lifecycleScope.launch {
                    // Runs in the view's lifecycle scope, so it is cancelled with the view; a null
                    // brightness leaves the text unchanged.
                    sceneEditViewModel.getCurrentBrightnessValue()?.let {
                        textView.text =
                            getString(R.string.scene_edit_brightness_current_setting, it.toString())
                    }
                }
            }

            SceneEditType.PICTURE_MODE -> {
                // PackageManager returns null when no installed provider has this authority.
                if (sceneEditViewModel.inputRepository.packageManager.resolveContentProvider(
                        "com.draratro.dtv.provider.appcustomization",
                        0
                    ) != null
                ) {
                    (binding.progressBar as TextView).visibility = View.VISIBLE
                    val textView = binding.container as TextView
                    textView.visibility = View.VISIBLE
                    textView.text = getString(R.string.scene_edit_picture_mode_description)
                } else {
                    (binding.progressBar as TextView).visibility = View.GONE
                    binding.container.visibility = View.GONE
                }
            }

            else -> {
                (binding.progressBar as TextView).visibility = View.GONE
                (binding.container as TextView).visibility = View.GONE
            }
        }

        sceneEditViewModel.brightnessEventsView.observe(viewLifecycleOwner, OneShotObserver {
            // Any value that is not an IntegerValue throws ClassCastException. The text is updated
            // whatever the edit type, even while the view is hidden.
            val value = (it as ValueHolder.IntegerValue).value
            (binding.container as TextView).text =
                getString(R.string.scene_edit_brightness_current_setting, value.toString())
        })
        // Built once per fragment instance, from the items present at this moment or an empty
        // list.
        if (adapter == null) {
            adapter = SceneEditAdapter(
                sceneEditViewModel.items.value ?: emptyList(),
                SceneEditKeyListener(this),
                object : SceneEditAdapter.SceneEditItemListener {
                    override fun onItemClick(
                        position: Int,
                        item: SceneEditItem,
                        viewHolder: SceneEditViewHolder2
                    ) {
                        when (item.viewType) {
                            SceneEditItemViewType.RADIO_BUTTON -> {
                                // Clears every attached row first, so at most one visible radio
                                // button stays checked; each child is assumed to be a select-menu
                                // row.
                                this@SceneEditFragment.binding!!.sceneEdit.forEach {
                                    SelectMenuRowBinding.bind(it).radioButton.let {
                                        it.isChecked = false
                                    }
                                }
                                // Null when the clicked position is not laid out; the radio button
                                // then stays unchecked, but the save below still runs.
                                this@SceneEditFragment.binding!!.sceneEdit.findViewHolderForAdapterPosition(position)
                                    ?.let {
                                        SelectMenuRowBinding.bind(it.itemView).radioButton.let {
                                            it.isChecked = true
                                        }
                                    }
                                // Saves only the clicked item. whenStarted, resolved against the
                                // fragment, waits for the fragment to be at least STARTED before
                                // navigating, so a save finishing while stopped navigates on
                                // return.
                                job = viewLifecycleOwner.lifecycleScope.launch {
                                    sceneViewModel.updateSceneSettings(
                                        args.sceneId,
                                        args.sceneEditType,
                                        arrayListOf(item)
                                    )
                                    whenStarted {
                                        navigateBackToSceneSettings()
                                    }
                                }
                            }

                            SceneEditItemViewType.TOGGLE_SWITCH -> {
                                (viewHolder.binding as SceneEditToggleSwitchBinding).toggleSwitch.let { switch ->
                                    switch.toggle()
                                    // Mutates the item object held in the items list, which
                                    // saveToggleSwitchAndPopBackStack later filters; nothing is
                                    // saved here.
                                    item.isChecked = switch.isChecked
                                    toggleChanged = true
                                    val context = requireContext()
                                    val label = (if (switch.isChecked) switch.textOn else switch.textOff).toString()
                                    // Returning here exits onItemClick, but the toggle state and
                                    // toggleChanged are already updated.
                                    val am = context.getSystemService(AccessibilityManager::class.java) ?: return
                                    if (!am.isEnabled) return
                                    // Announces the switch's new label, for example its textOn
                                    // after switching on, so screen readers speak the new state.
                                    val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                                        this.text.clear()
                                        this.text.add(label)
                                        this.isEnabled = true
                                        this.packageName = context.packageName
                                    }
                                    am.sendAccessibilityEvent(event)
                                }
                            }

                            SceneEditItemViewType.SEEK_BAR -> {
                                (viewHolder.binding as SceneEditSeekBarBinding).seekBar.progress.let { progress ->
                                    saveSeekBarAndPopBackStack(progress)
                                }
                            }

                            else -> {
                                // Clicks on other view types do nothing.
                                return
                            }
                        }
                    }
                },
                SceneEditKeyListener(this)
            )
        }
        // Reattached on every view creation, since the grid view is new each time.
        binding.sceneEdit.adapter = adapter
        binding.sceneEdit.setAccessibilityDelegateCompat(
            SceneEditAccessibilityDelegate(
                this,
                binding.sceneEdit
            )
        )
        focusViewModel.focusEvent.observe(viewLifecycleOwner, SceneEditObserver(this, 0))

        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes one value and stops collecting. If no row matches the edit type, start
            // receives null for both the value and the input.
            sceneViewModel.sceneSettingsAdapterFlow.first().let { s ->
                val menuInfo = s.currentList.find { it.sceneEditType == args.sceneEditType }
                sceneEditViewModel.start(
                    args.sceneId,
                    args.sceneEditType,
                    menuInfo?.value,
                    menuInfo?.sceneInput
                )
            }
        }
    }

    fun navigateBackToSceneSettings() {
        // Pops only while the edit screen is the current destination, so a second call after a pop
        // does not remove the scene settings screen too.
        if (Navigation.findNavController(settingDeviceFragment.binding.sceneSettingsContainer).currentDestination?.id == R.id.scene_edit_fragment) {
            Navigation.findNavController(settingDeviceFragment.binding.sceneSettingsContainer).popBackStack()
        }
        // Focus is requested whether or not a pop happened.
        focusViewModel.requestFocus(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS)
    }

    /**
     * Copies the seek-bar item with only the progress replaced. Progress 7 on an item with min 0
     * and max 10 is saved as that item with progress 7. With no items or no seek-bar item, nothing
     * is saved, yet the screen still navigates back.
     */
    fun saveSeekBarAndPopBackStack(progress: Int) {
        job = viewLifecycleOwner.lifecycleScope.launch {
            sceneEditViewModel.items.value?.find {
                it.viewType == SceneEditItemViewType.SEEK_BAR
            }?.let {
                val seekBarItem = SceneEditItem(
                    it.isChecked,
                    it.name,
                    progress,
                    it.min,
                    it.max,
                    it.step,
                    it.channelInfo,
                    it.sceneInput,
                    it.viewType
                )
                sceneViewModel.updateSceneSettings(
                    args.sceneId,
                    args.sceneEditType,
                    arrayListOf(seekBarItem)
                )
            }
            whenStarted {
                navigateBackToSceneSettings()
            }
        }
    }

    fun saveToggleSwitchAndPopBackStack() {
        job = viewLifecycleOwner.lifecycleScope.launch {
            // With no items the coroutine ends here without navigating back.
            val items = sceneEditViewModel.items.value ?: return@launch
            // Every checked item is sent: if two of three toggles end up checked, the update
            // carries those two.
            val selectedItems = items.filter { it.isChecked }
            if (toggleChanged) {
                sceneViewModel.updateSceneSettings(
                    args.sceneId, args.sceneEditType,
                    ArrayList(selectedItems)
                )
            }
            whenStarted { navigateBackToSceneSettings() }
        }
    }
}
