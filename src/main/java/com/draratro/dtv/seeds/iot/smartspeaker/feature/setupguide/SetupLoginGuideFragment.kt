/*
 * Guided-step screen whose guidance pane is a WebView showing the plugin's login guide, with
 * Cancel as its only action. SetupLoginGuideViewModel supplies the guide URL, delivered to a
 * FragmentObserver built with 7 and this fragment, and three events. The plugin-setup-completed
 * event moves on to the setup-completed screen with the same plugin type. An error or a missing
 * network opens the global error screen, set to exit the app on close. Cancel either finishes
 * PluginSetupActivity when the settings opened it, or shows the exit-app screen.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.SetupLoginGuideBinding
import app.fragment.FragmentObserver
import app.navigation.ActionGlobalErrorFragmentArgs4 as ActionGlobalErrorFragmentArgs
import app.setup.fragment.SetupLoginGuideFragmentArgs
import app.setup.fragment.SetupLoginGuideFragmentBase
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PluginSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import common.OneShotObserver
import logging.Logger

/**
 * Shows how to sign in to the plugin (a downloaded page) and moves on once the plugin has found
 * this TV.
 */
class SetupLoginGuideFragment : SetupLoginGuideFragmentBase() {

    private val viewModel: SetupLoginGuideViewModel by viewModels()
    private val navArgs: SetupLoginGuideFragmentArgs by navArgs()

    /**
     * Assigned only when the guidance stylist creates its view; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SetupLoginGuideBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.loginGuideUrl.observe(viewLifecycleOwner, FragmentObserver(7, this))
        viewModel.pluginSetupCompletedEvent.observe(viewLifecycleOwner, OneShotObserver {
            // The bundle key pluginType carries this screen's plugin type to the setup-completed
            // screen, which reads it from its nav arguments.
            findNavController().navigate(
                R.id.action_setupLoginGuideFragment_to_setupCompletedFragment,
                bundleOf("pluginType" to navArgs.pluginType)
            )
        })
        // The error and no-network events lead to the same error screen and differ only in the
        // message shown.
        viewModel.errorEvent.observe(viewLifecycleOwner, OneShotObserver {
            exitAppWithMessage(getString(R.string.error_not_available))
        })
        viewModel.noNetworkEvent.observe(viewLifecycleOwner, OneShotObserver {
            exitAppWithMessage(getString(R.string.error_no_network))
        })
        // start also gets skipIfPluginAlreadySetup from the nav arguments; it runs on every view
        // creation.
        viewModel.start(navArgs.pluginType, navArgs.skipIfPluginAlreadySetup)
    }

    /**
     * Left empty so this step sets no fragment transitions.
     */
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, guidance: GuidanceStylist.Guidance?): View {
                // This layout replaces the default guidance view, and the binding is kept in the
                // field so the WebView can be reached outside this stylist.
                binding = DataBindingUtil.inflate(inflater, R.layout.setup_login_guide, container, false)
                // JavaScript is turned on so the guide page's scripts can run.
                binding.webView.settings.javaScriptEnabled = true
                // Because the WebView cannot take focus, D-pad focus stays on the action list
                // instead of moving into the page.
                binding.webView.isFocusable = false
                return binding.root
            }
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Cancel is the only action, so it is the only id onGuidedActionClicked handles.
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
        if (action.id.toInt() == R.id.cancel) {
            val activity = requireActivity()
            // Opened from the settings, cancel returns there; otherwise the exit screen follows.
            if (activity is PluginSetupActivity && activity.callerActivityName == SettingsActivity::class.java.name) {
                activity.finish()
            } else {
                // The exit screen gets its text through the bundle key description.
                findNavController().navigate(
                    R.id.action_global_exit_app_fragment,
                    bundleOf("description" to getString(R.string.exit_app_before_paired_description))
                )
            }
        }
    }

    private fun exitAppWithMessage(message: String) {
        findNavController().navigate(ActionGlobalErrorFragmentArgs(ErrorFragment.ActionOnClose.ExitApp, message))
    }
}
