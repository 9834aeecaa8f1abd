/*
 * Builds the first setup-wizard screen from leanback guided-step parts: title and description
 * guidance, plus Next and Cancel actions. Once the view exists it observes the view model's
 * loading state and error event, then calls start(); an error goes to the error screen with the
 * app-exit close action. A second view model is attached as an observer of the view lifecycle and
 * is also used as the accessibility delegate of each action row. The actions binding is captured
 * when the stylist creates its view and cleared in onDestroyView.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction

import accessibility.AccessibilityDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import app.databinding.GuidedActionsBinding
import app.fragment.FragmentObserver
import app.fragment.HiltFragmentBase
import app.navigation.ActionGlobalErrorFragmentArgs4 as ActionGlobalErrorFragmentArgs
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import common.OneShotObserver
import logging.Logger

/**
 * First screen of the setup wizard: what voice control does; Next goes to the supported
 * languages, Cancel to the exit screen.
 */
class IntroductionFragment : HiltFragmentBase() {

    private val viewModel: IntroductionViewModel by viewModels()

    /**
     * Held as a Lazy so that the lifecycle observer added in onCreateView and each row's delegate
     * all get the same instance through value.
     */
    @JvmField
    val suppressAccessibilityViewModel: Lazy<SuppressAccessibilityEventViewModel> = viewModels()

    /**
     * Null whenever no action view exists; it is set by the actions stylist and cleared when the
     * view is destroyed.
     */
    @JvmField
    var actionsBinding: GuidedActionsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered on viewLifecycleOwner, so the observer follows each creation and destruction
        // of the view, not of the fragment.
        viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityViewModel.value)
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // The content frame gets the default background, and both action panels get elevation
            // 0 so they cast no shadow over it.
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // While the plugins load, the actions are hidden.
        viewModel.isLoading.observe(viewLifecycleOwner, FragmentObserver(0, this))
        // The error screen is given ExitApp, so closing it leaves the app instead of returning
        // here.
        viewModel.errorEvent.observe(viewLifecycleOwner, OneShotObserver {
            findNavController().navigate(
                ActionGlobalErrorFragmentArgs(ErrorFragment.ActionOnClose.ExitApp, getString(R.string.error_not_available))
            )
        })
        // Runs on every view creation, so coming back to this screen fetches the config again.
        viewModel.start()
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive the views it refers to.
        actionsBinding = null
        super.onDestroyView()
    }

    /**
     * Left empty, so none of the default guided-step transitions are set up.
     */
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.introduction_title),
            getString(R.string.introduction_description),
            null,
            null
        )
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int = R.layout.guidance_sonysmarthome_standard
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Resource ids are stored as Long ids and turned back with toInt() in
        // onGuidedActionClicked.
        actions.add(GuidedAction.Builder(context).id(R.id.ok.toLong()).title(R.string.next).build())
        actions.add(GuidedAction.Builder(context).id(R.id.cancel.toLong()).title(R.string.cancel).build())
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
                // Binds the view that super inflated from the layout below and keeps the binding
                // for the fragment.
                return GuidedActionsBinding.bind(super.onCreateView(inflater, container) as ViewGroup).also {
                    actionsBinding = it
                }.root
            }

            override fun onProvideItemLayoutId(): Int = R.layout.guidedactions_item

            override fun onProvideLayoutId(): Int = R.layout.guidedactions

            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                // Each bound row gets a delegate backed by the shared suppress view model.
                ViewCompat.setAccessibilityDelegate(vh.itemView, AccessibilityDelegate(suppressAccessibilityViewModel.value))
            }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action is ignored.
        action ?: return
        Logger.debug("onGuidedActionClicked action: " + action.title)
        when (action.id.toInt()) {
            R.id.ok -> findNavController().navigate(R.id.action_introductionFragment_to_supportedLanguageFragment)
            // The exit screen gets its text through the "description" argument, here the version
            // for before pairing.
            R.id.cancel -> findNavController().navigate(
                R.id.action_global_exit_app_fragment,
                bundleOf("description" to getString(R.string.exit_app_before_paired_description))
            )
        }
    }
}
