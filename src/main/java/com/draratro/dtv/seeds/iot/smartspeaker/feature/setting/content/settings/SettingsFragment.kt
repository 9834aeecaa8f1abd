/*
 * Builds the settings screen: it inflates the binding, wires focus, key and click listeners onto
 * the container's focusable children, observes the shared focus index and starts
 * SettingsViewModel. FocusViewModel and SceneViewModel are activity-scoped, so they are shared
 * with other fragments of the activity. A one-shot global layout listener applies
 * pendingFocusIndex once the container has children, focusing or selecting that child according to
 * the current pane type. Opening the scene list reloads scenes, moves the parent's motion layout
 * and then sets the pane type to SCENE_LIST.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.SettingsBinding
import app.callback.IntegerSupplier
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import common.DataResult
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import logging.Logger as Logger2
import app.setting.ui.FocusNavigationKeyListener
import app.fragment.FragmentObserver
import app.settings.HiltFragmentBase
import app.settings.SettingsClickListener
import app.settings.SettingsFocusListener
import androidx.core.view.get

internal class SettingsFragment : HiltFragmentBase() {
    private val focusViewModel: FocusViewModel by activityViewModels()
    /**
     * The index of the first focusable container child. It is set only while null, so it keeps its
     * first value if this instance rebuilds its view.
     */
    @JvmField var firstFocusableIndex: Int? = null
    var pendingFocusIndex: Int? = null
    @JvmField var resultLauncher: ActivityResultLauncher<Intent>? = null
    val settingsViewModel: SettingsViewModel by viewModels()
    lateinit var binding: SettingsBinding
    lateinit var settingDeviceFragment: SettingDeviceFragment

    private val sceneViewModel: SceneViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.INSTANCE.log("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // registerForActivityResult must be called before the fragment is started, and
        // onCreateView satisfies that.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        val binding = SettingsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = settingsViewModel
        val layout = binding.container
        val viewTreeObserver = layout.viewTreeObserver
        // layoutListener is a property initialized at construction, so it already exists here even
        // though it is declared further down.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        layout.settingDeviceContent = object : IntegerSupplier {
            override fun get(): Int? {
                return pendingFocusIndex
            }
        }

        val focusListener = SettingsFocusListener(this, binding)
        val childCount = layout.childCount
        // If the children are a non-focusable header followed by two rows, both rows get listeners
        // and firstFocusableIndex becomes 1.
        for (i in 0 until childCount) {
            val child = layout.getChildAt(i)
            if (child.isFocusable) {
                child.onFocusChangeListener = focusListener
                if (firstFocusableIndex == null) {
                    firstFocusableIndex = i
                }
                child.setOnKeyListener(
                    FocusNavigationKeyListener(
                        this,
                        i,
                        layout,
                        1
                    )
                )
            }
        }

        binding.accountWidget.setOnClickListener(SettingsClickListener(this, 0))
        val startActivityContract1 = ActivityResultContracts.StartActivityForResult()
        val resultLauncher1 = registerForActivityResult(startActivityContract1) {}
        binding.qaEditAppList.setOnClickListener(
            SettingsActionClickListener(
                this,
                resultLauncher1,
                0
            )
        )
        binding.qaSceneMode.setOnClickListener(
            SettingsActionClickListener(
                this,
                binding,
                1
            )
        )
        binding.qaEditTv.setOnClickListener(SettingsClickListener(this, 1))
        binding.qaDeleteTv.setOnClickListener(SettingsClickListener(this, 2))
        // The property is assigned before the first layout pass can happen, because onGlobalLayout
        // reads this.binding rather than the local.
        this.binding = binding
        focusViewModel.focusIndexData.observe(viewLifecycleOwner, FragmentObserver(6, this))

        // This cast requires the grandparent to be a SettingDeviceFragment; a missing grandparent
        // or one of another type throws here.
        settingDeviceFragment =
            this.parentFragment?.parentFragment as SettingDeviceFragment
        val view = settingsViewModel
        view.start()
        return binding.root
    }

    override fun onDestroyView() {
        binding.unbind()
        super.onDestroyView()
    }

    // Once the container has laid out its children, focuses or selects the pending child
    // depending on the current fragment type, then stops listening.
    private val layoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            // Layout passes can repeat. With a pending index, the listener stays until the
            // container has children and then acts once. Type 1 (SETTINGS) requests focus, types
            // 2, 4 and 6 mark the child selected, and any other type only removes the listener.
            override fun onGlobalLayout() {
                val index = pendingFocusIndex
                if (index != null) {
                    val container = binding.container
                    if (container.childCount != DEFAULT_INDEX) {
                        val index2 = focusViewModel.focusIndexData.value
                        if (index2 == 1) {
                            // The pending index must be below childCount for this indexed get.
                            container[index].requestFocus()
                        } else if (index2 == 2 || index2 == 4 || index2 == 6) {
                            container[index].isSelected = true
                        }

                        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                } else {
                    binding.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }

    // Runs showSceneList in the view's lifecycle scope; used by the scene mode row.
    fun launchShowSceneList(binding: SettingsBinding) {
        // Using the view lifecycle scope cancels the reload and animation if the view is destroyed
        // partway through, for example during the 100 ms delay.
        viewLifecycleOwner.lifecycleScope.launch { showSceneList(binding) }
    }

    // Clears the cached scene data, reloads it and switches to the scene list.
    suspend fun showSceneList(binding: SettingsBinding) {
        sceneViewModel.sceneEditingRepository.clearCache()
        // On Failure it shows a toast and returns without changing focus or the animation. A
        // Success or a null result continues.
        when (sceneViewModel.sceneEditingRepository.loadScenes()) {
            is DataResult.Failure<*> -> {
                Toast.makeText(context, getString(R.string.toast_error_network_error), Toast.LENGTH_LONG).show()
                return
            }
            is DataResult.Success<*>, null -> {}
        }
        delay(100L)
        val fragment = settingDeviceFragment
        val motionLayout = fragment.binding.motionLayout
        // From the default state it animates to the end; from any other state it jumps straight
        // back to progress 0.
        if (motionLayout.currentState == R.id.state_settings_default) {
            motionLayout.transitionToEnd()
        } else {
            motionLayout.setProgress(0.0f)
        }
        binding.qaSceneMode.isSelected = true
        // Publishes type 2, which the layout listener handles by selecting the pending child
        // rather than focusing it.
        focusViewModel.setFragmentType(FocusViewModel.SettingsFragmentType.SCENE_LIST)
    }


    companion object {
        /**
         * This is compared against childCount, so the layout listener waits while the container is
         * still empty.
         */
        val DEFAULT_INDEX = 0
    }
}
