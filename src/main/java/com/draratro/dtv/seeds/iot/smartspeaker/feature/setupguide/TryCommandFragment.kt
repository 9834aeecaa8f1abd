/*
 * Shows a leanback guided step with a web page of example commands for a plugin, plus two actions:
 * see all commands or exit. The view model follows the fragment lifecycle and is started on each
 * resume with the plugin type from the navigation arguments. Its URL feeds a data-bound WebView in
 * the guidance pane, and its error and no-network events open a global error screen that exits the
 * app. Quitting either finishes the activity when it was opened from settings, or moves on to an
 * exit screen whose description is built from the plugin name.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide

import accessibility.AccessibilityDelegate
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import binding.GuidanceTryCommandBinding as WebViewDataBinding
import common.OneShotObserver
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PluginSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import logging.Logger
import app.navigation.ActionGlobalErrorFragmentArgs4 as ActionGlobalErrorFragmentArgs
import app.setup.fragment.TryCommandFragmentArgs
import app.setup.fragment.TryCommandFragmentBase
import setup.TryCommandToSeeCommandsAction

class TryCommandFragment : TryCommandFragmentBase() {
    private val viewModel: TryCommandViewModel by viewModels()
    val suppressAccessibilityViewModel: SuppressAccessibilityEventViewModel by viewModels()
    private val navArgs: TryCommandFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("onCreate")
        // Registered once per fragment instance, so the view model sees the whole fragment
        // lifecycle, not just one view's.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // Tied to the view lifecycle, so it is registered again for each new view and dropped when
        // that view is destroyed. This one instance is given to every action item's accessibility
        // delegate below.
        viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityViewModel)

        val contentFragment = root.findViewById<View>(R.id.content_frame)
        contentFragment.setBackgroundColor(
            root.resources.getColor(
                R.color.default_background,
                null
            )
        )

        val actionFragment = root.findViewById<View>(R.id.action_fragment)
        // Both action panes get zero elevation, which removes their shadows so they sit flat on
        // the content background.
        actionFragment.elevation = 0f
        val actionBackFragment = root.findViewById<View>(R.id.action_fragment_background)
        actionBackFragment.elevation = 0f

        return root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the view model is started again each time the fragment comes
        // back to the front, for example after returning from the commands list.
        viewModel.start(navArgs.pluginType)
    }

    override fun onProvideFragmentTransitions() {
        // Do not call super so that no fragment transitions are set.
    }


    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {

            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, guidance: GuidanceStylist.Guidance?): View {
                // Inflated with attachToParent false because the root is returned to leanback,
                // which adds it to the container itself.
                val binding = WebViewDataBinding.inflate(inflater, container, false)
                binding.webView.apply {
                    settings.apply {
                        javaScriptEnabled = true
                        // Overview mode and a wide viewport, with the initial scale set below, let
                        // the page zoom out to fit the pane width.
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        allowFileAccess = true
                    }
                    // As an Int, 0x000000 has a zero alpha byte, so the WebView background is
                    // fully transparent.
                    setBackgroundColor(0x000000)
                    setInitialScale(1)
                    // The page cannot take focus, so D-pad focus stays on the guided actions.
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
                viewModel.apply {
                    tryCommandUrl.observe(
                        viewLifecycleOwner,
                        Observer {
                            // Each new URL value is handed to the binding while the view lifecycle
                            // is active.
                            binding.tryCommandUrl = it
                        }
                    )

                    errorEvent.observe(
                        viewLifecycleOwner,
                        OneShotObserver {
                            // Both failure events lead to the same global error screen and differ
                            // only in the message string passed.
                            exitAppWithMessage(getString(R.string.error_not_available))
                        }
                    )

                    noNetworkEvent.observe(
                        viewLifecycleOwner,
                        OneShotObserver {
                            exitAppWithMessage(getString(R.string.error_no_network))
                        }
                    )
                }

                return binding.root
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(): Int {
                return R.layout.guidedactions_item
            }

            override fun onProvideLayoutId(): Int {
                return R.layout.guidedactions
            }

            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                // Lets long action titles wrap to up to three lines.
                vh.titleView.maxLines = 3
                vh.itemView.apply {
                    // Each bound item gets a new delegate, but all delegates share one suppress
                    // view model, so one suppression state covers every item.
                    ViewCompat.setAccessibilityDelegate(this, AccessibilityDelegate(suppressAccessibilityViewModel))
                }
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreateActions(
        actions: ArrayList<GuidedAction>
    ) {
        val seeAllCommand = requireContext().getString(R.string.try_command_see_all_commands)
        GuidedAction.Builder(context).apply {
            // Resource ids double as action ids. They are widened to Long here and narrowed back
            // to Int in onGuidedActionClicked. The order in which actions are added is the order
            // in which they are shown.
            id(R.id.see_command.toLong())
            title(seeAllCommand)
            description(null)
            icon(null)
            build().also { actions.add(it) }
        }

        val exit = requireContext().getString(R.string.exit)
        GuidedAction.Builder(context).apply {
            id(R.id.quit.toLong())
            title(exit)
            description(null)
            icon(null)
            build().also { actions.add(it) }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        if (action == null) {
            return
        }
        Logger.info("onGuidedActionClicked action: ${action.title}")
        val pluginActivity = (requireActivity() as PluginSetupActivity)
        // This is the activity-level controller for the main host, which the quit branch uses. The
        // see-commands branch uses this fragment's own controller instead.
        val navController = pluginActivity.findNavController(R.id.main_fragment)
        when (action.id.toInt()) {
            R.id.see_command -> {
                findNavController().navigate(
                    TryCommandToSeeCommandsAction(navArgs.pluginType)
                )
            }
            R.id.quit -> {
                // When the caller is the settings activity, finishing returns there, and the exit
                // screen is skipped.
                if (pluginActivity.callerActivityName == SettingsActivity::class.java.name) {
                    pluginActivity.finish()
                } else {
                    val pluginName = viewModel.pluginName.value
                    // If the name has not arrived yet, the description is an empty string. For a
                    // name "X", the formatted description string includes X.
                    val description = pluginName?.let {
                        getString(R.string.exit_app_after_paired_description, pluginName)
                    } ?: ""
                    navController.navigate(R.id.action_tryCommandFragment_exitApp, Bundle().apply {
                        // The description is passed under the key "description" for the exit
                        // destination to read.
                        putString("description", description)
                    })
                }
            }
        }
    }

    private fun exitAppWithMessage(message: String) {
        // Error navigation also goes through the activity's main host, with ExitApp as the action
        // on close.
        val navController = (requireActivity() as PluginSetupActivity)
            .findNavController(R.id.main_fragment)
        navController.navigate(
            ActionGlobalErrorFragmentArgs(
                ErrorFragment.ActionOnClose.ExitApp, message)
        )
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

}
