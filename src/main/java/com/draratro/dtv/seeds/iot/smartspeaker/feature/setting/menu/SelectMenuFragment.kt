/*
 * Shows the device settings menu as a list driven by SelectMenuViewModel's menu items, and handles
 * first focus, a one-time scene dialog and spoken announcements. onCreateView inflates the
 * binding, registers a global layout listener and observes the item and focus-index LiveData.
 * onStart builds the adapter once, attaches it with its accessibility delegate, and starts the
 * view model. Once every item has a laid-out row, the listener either opens the scene dialog or
 * announces the title and current item. It then applies focus or selection and removes itself.
 * selectedIndex is set by the adapter's click callback and read by the listener, the focus
 * observer and the dialog result handler.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted as repeatOnStarted
import com.draratro.dtv.seeds.iot.smartspeaker.util.setDialogResultListener
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import app.binding.MenuBindingBase as SettingDeviceMenuBinding
import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.menu.SelectMenuAccessibilityDelegate
import app.menu.ItemActionHandler
import app.menu.SelectMenuAdapter
import app.menu.SelectMenuFragmentBase

class SelectMenuFragment : SelectMenuFragmentBase() {
    companion object {
        /**
         * Row used for focus and announcement while no row has been clicked yet.
         */
        private const val INITIAL_INDEX = 0
    }

    /** Focus ViewModel */
    private val focusViewModel: FocusViewModel by activityViewModels()

    /** ViewModel */
    private val selectMenuViewModel: SelectMenuViewModel by viewModels()

    private val suppressAccessibilityViewModel: SuppressAccessibilityEventViewModel by viewModels()

    lateinit var binding: SettingDeviceMenuBinding

    lateinit var navController: NavController

    private var adapter: SelectMenuAdapter? = null

    /**
     * Set only by the adapter click callback in onStart, so it stays null until the user picks a
     * row.
     */
    var selectedIndex: Int? = null

    private lateinit var settingDeviceFragment: SettingDeviceFragment

    private val globalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val menuItems = selectMenuViewModel.menuItemsState.value
                // True only when the RecyclerView has exactly one child per item. With null items,
                // or for example 5 items but 3 children, the listener stays registered and waits
                // for a later layout pass.
                val isHorizontalMenuPlacementReady =
                    menuItems
                        ?.let { binding.menu.childCount == it.size }
                        ?: false
                if (isHorizontalMenuPlacementReady) {
                    // The repository flag makes the dialog appear until a dismiss result marks it
                    // shown.
                    val showSceneDialog = !selectMenuViewModel.sceneDialogRepository.isSceneDialogShown()
                    if (showSceneDialog) {
                        settingDeviceFragment.findNavController().navigate(
                            R.id.action_settingDeviceFragment_sceneDialog,
                            bundleOf(
                                "args_key_title" to getString(R.string.scene_dialog_title),
                                "args_key_detail" to getString(R.string.scene_dialog_detail),
                                "args_key_first_button_text" to getString(R.string.scene_dialog_close),
                                "args_key_second_button_text" to getString(R.string.scene_dialog_view_details),
                            ),
                        )
                    }
                    // selectedIndex is null here, so the announcement below always reads the item
                    // at INITIAL_INDEX.
                    if (!showSceneDialog &&
                        selectedIndex == null
                    ) {
                        viewLifecycleOwner.repeatOnStarted {
                            // Waits 100 ms before reading the item list.
                            delay(100)
                            selectMenuViewModel.menuItemsState.value
                                ?.get(selectedIndex ?: INITIAL_INDEX)
                                ?.name
                                ?.let { description ->
                                    val text = "${binding.title.text}\n$description"
                                    CoroutineUtils.announce(requireContext(), text, text)
                                }
                            // Hold back accessibility events while the announcement is read out
                            val duration = Duration.ofSeconds(1)
                            // Suppression lasts one second, the coroutine waits the same 1000 ms,
                            // and only then sends a content-changed event from the root.
                            suppressAccessibilityViewModel.suppress(duration)
                            delay(duration.toMillis())
                            binding.root.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
                        }
                    }

                    val savedIndex = focusViewModel.focusIndexData.value
                    // 0 focuses the clicked row, or the first row if none was clicked. 1, 2 and 4
                    // only mark the clicked row as selected, without moving focus. Any other
                    // value, including 3 or null, focuses the first row.
                    when (savedIndex) {
                        0 -> {
                            val focusIndex = selectedIndex ?: INITIAL_INDEX
                            binding.menu[focusIndex].requestFocus()
                        }

                        1 -> {
                            selectedIndex?.let {
                                binding.menu[it].isSelected = true
                            }
                        }

                        2 -> {
                            selectedIndex?.let {
                                binding.menu[it].isSelected = true
                            }
                        }

                        4 -> {
                            selectedIndex?.let {
                                binding.menu[it].isSelected = true
                            }
                        }
                        else -> {
                            binding.menu[INITIAL_INDEX].requestFocus()
                        }
                    }
                    // Removing the listener here runs the dialog, announcement and focus logic
                    // once per registration, and only after a ready layout.
                    binding.menu.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug("onCreate")
        // Lets the view model react to the fragment's own lifecycle rather than the view's.
        lifecycle.addObserver(selectMenuViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Tied to the view lifecycle, so a new view gets a fresh registration.
        viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityViewModel)

        binding =
            SettingDeviceMenuBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = viewLifecycleOwner
                viewModel = selectMenuViewModel

                menu.setHasFixedSize(true)
                menu.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        // Before the first onStart the adapter is null and updates are dropped; onStart then seeds
        // the adapter with the current value.
        selectMenuViewModel.menuItemsState.observe(viewLifecycleOwner) { menuItems ->
            adapter?.setItems(menuItems)
        }
        // Every focus-index change rebinds all rows. For 0, the clicked row is refocused only if
        // its index is below childCount, so menu[index] is never read out of range.
        focusViewModel.focusIndexData.observe(viewLifecycleOwner) {
            adapter?.notifyDataSetChanged()
            if (it == 0) selectedIndex?.takeIf { index -> index < binding.menu.childCount }?.let { index -> binding.menu[index].requestFocus() }
        }
        // The cast throws if this fragment is not hosted inside SettingDeviceFragment, whose
        // NavController is used for both dialog navigations.
        settingDeviceFragment = parentFragment as SettingDeviceFragment
        // On dismiss: suppress accessibility events, restore focus to the clicked row and record
        // the dialog as shown, so the layout listener will not open it again.
        setDialogResultListener { key, bundle ->
            if (key == "request_key_dismiss") {
                suppressAccessibilityViewModel.suppress()
                selectedIndex?.let { binding.menu[it].requestFocus() }
                selectMenuViewModel.sceneDialogRepository.markSceneDialogShown()
                // "SECOND" is the second button, labelled with the view-details string. It leads
                // to the scene overview through the view lifecycle scope.
                if (bundle.getString("request_key_button_type") == "SECOND") {
                    viewLifecycleOwner.lifecycleScope.launch {
                        settingDeviceFragment.findNavController().navigate(R.id.action_settingDeviceFragment_sceneOverview)
                    }
                }
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Looked up on every start from the activity's select_content host.
        navController = requireActivity().findNavController(R.id.select_content)
        // The adapter is built once per fragment instance and reattached to each new view. Its
        // click callback stores the position and asks the focus view model to show SETTINGS.
        if (adapter == null) {
            adapter =
                SelectMenuAdapter(
                    selectMenuViewModel.menuItemsState.value ?: ArrayList(),
                    ItemActionHandler(this),
                    { position, _ -> selectedIndex = position; focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SETTINGS) },
                )
        }
        binding.menu.adapter = adapter
        binding.menu.setAccessibilityDelegateCompat(
            SelectMenuAccessibilityDelegate(this, binding.menu),
        )
        // Runs after the adapter is attached, so the suppression view model is handed the current
        // root view.
        suppressAccessibilityViewModel.addAccessibilityRecursively(binding.root)
        selectMenuViewModel.start()
    }

    override fun onDestroyView() {
        // Also removes the listener when the layout never became ready, so it does not outlive the
        // binding.
        binding.menu.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        binding.unbind()
        super.onDestroyView()
    }
}
