/*
 * Leanback guided step shown when this TV's name clashes with another TV of the account. It offers
 * three actions: rename the TV and then register again, register with the current name anyway, or
 * cancel the whole activity. Registering again navigates to the registration screen with an
 * overrideDuplicateTv flag and the accountName given to this fragment. That navigation replaces
 * the existing registration screen in the back stack. The clashing name is loaded by
 * DuplicateNameViewModel, and the guidance view is inflated through data binding and kept in a
 * field only while the view exists.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.databinding.InvalidAccountBindingBase
import app.fragment.FragmentObserver
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import deviceregistration.DuplicateNameFragmentBase
import logging.Logger

/**
 * Another TV of the account has this TV's name: rename this TV and register again, or register
 * with the name anyway.
 */
class DuplicateNameFragment : DuplicateNameFragmentBase() {

    private val viewModel: DuplicateNameViewModel by viewModels()

    /**
     * Created lazily; its value is added as an observer of the view lifecycle in onCreateView.
     */
    @JvmField
    val suppressAccessibilityViewModel: Lazy<SuppressAccessibilityEventViewModel> = viewModels()

    /**
     * Set when the guidance view is inflated and cleared in onDestroyView, so it is non-null only
     * while the view exists.
     */
    @JvmField
    var binding: InvalidAccountBindingBase? = null

    private lateinit var renameTvLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result code is not read, so returning from the rename screen always registers again
        // without overriding the duplicate.
        renameTvLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            registerAgain(overrideDuplicateTv = false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Added on each view creation, so the observer follows this view's lifecycle rather than
        // the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityViewModel.value)
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The name loaded by start() reaches this observer, and observing on the view lifecycle
        // stops delivery once the view is destroyed.
        viewModel.deviceName.observe(viewLifecycleOwner, FragmentObserver(8, this))
        viewModel.start()
    }

    override fun onDestroyView() {
        // Releases the binding so the destroyed view is no longer referenced.
        binding = null
        super.onDestroyView()
    }

    private fun registerAgain(overrideDuplicateTv: Boolean) {
        // popUpTo the registration screen, inclusive, removes the existing registration screen and
        // everything above it, this fragment included, so the new one takes its place. accountName
        // is passed on as given and is null if absent.
        findNavController().navigate(
            R.id.registerTvFragment,
            bundleOf(
                "overrideDuplicateTv" to overrideDuplicateTv,
                "accountName" to arguments?.getString("accountName")
            ),
            NavOptions.Builder().setPopUpTo(R.id.registerTvFragment, true).build()
        )
    }

    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, guidance: GuidanceStylist.Guidance?): View {
                // The guidance area is inflated here by the stylist, and the binding is stored in
                // the fragment's field so the fragment can reach these views.
                val duplicateBinding: InvalidAccountBindingBase =
                    DataBindingUtil.inflate(inflater, R.layout.guidance_duplicate_tv_name, container, false)
                duplicateBinding.title.setText(R.string.duplicate_tv_name_title)
                duplicateBinding.showTvName.setText(R.string.label_tv_name)
                duplicateBinding.description.setText(R.string.duplicate_tv_name_description)
                binding = duplicateBinding
                return duplicateBinding.root
            }
        }
    }

    /**
     * The ids are view resource ids, matched again in onGuidedActionClicked.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(GuidedAction.Builder(context).id(R.id.rename_tv.toLong()).title(R.string.rename_tv_title).build())
        actions.add(GuidedAction.Builder(context).id(R.id.ok.toLong()).title(R.string.next).build())
        actions.add(GuidedAction.Builder(context).id(R.id.cancel.toLong()).title(R.string.cancel).build())
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(): Int = R.layout.guidedactions_item

            override fun onProvideLayoutId(): Int = R.layout.guidedactions
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        action ?: return
        Logger.info("onGuidedActionClicked action: ${action.title}")
        when (action.id.toInt()) {
            R.id.rename_tv -> renameTvLauncher.launch(Intent(requireContext(), RenameTvActivity::class.java))
            // Next keeps the current name and registers with overrideDuplicateTv set.
            R.id.ok -> registerAgain(overrideDuplicateTv = true)
            // Cancel ends the whole activity with RESULT_CANCELED, not just this screen.
            R.id.cancel -> requireActivity().run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }
}
