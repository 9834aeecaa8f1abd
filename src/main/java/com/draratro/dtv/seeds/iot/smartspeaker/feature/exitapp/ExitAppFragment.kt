/*
 * Shows a leanback-style guided step that asks whether to leave the app, with a title and a
 * message passed in through navigation arguments. Two actions are built, close and cancel, in that
 * order. When the view is created, a text made of the title, the message and the first action's
 * title is passed to CoroutineUtils.announce. A shared view model is tied to the view lifecycle
 * and to every action row's accessibility delegate. Close finishes the whole task, and cancel goes
 * back one navigation step.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.exitapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import accessibility.AccessibilityDelegate
import androidx.core.view.ViewCompat
import base.BaseFragment
import guidedstep.ExitAppFragmentArgs
import logging.Logger

class ExitAppFragment : BaseFragment() {

    /**
     * The message from these arguments appears in both the guidance text and the announced text.
     */
    private val args: ExitAppFragmentArgs by navArgs()

    /**
     * The same instance is a lifecycle observer of the view and backs each row's accessibility
     * delegate, so both work from one state.
     */
    private val viewModel: SuppressAccessibilityEventViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Bound to the view lifecycle, so the observer follows view recreation rather than the
        // fragment's longer life.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        // Background and elevation of the guided step layout.
        view.apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            // Zero elevation on the action panel and its background keeps them flat against the
            // content frame.
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }

        // Title with the message, and the same followed by the first action's title.
        val titleBase = getString(R.string.exit_app_title) + "\n" + args.message
        // The leanback guided step fills actions during onCreate, before onCreateView, so index 0
        // is the close action. For example, with title "Exit", message "M" and action "Close",
        // this gives "Exit\nM\nClose".
        val title = titleBase + "\n" + actions[0].title
        CoroutineUtils.announce(requireContext(), titleBase, title)
        viewModel.setSuppressWithDelay()
        return view
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Close must stay first because onCreateView reads actions[0] as the announced action.
        actions.add(
            GuidedAction.Builder(context).apply {
                id(R.id.close.toLong())
                title(R.string.close)
                multilineDescription(true)
            }.build()
        )

        actions.add(
            GuidedAction.Builder(context).apply {
                id(R.id.cancel.toLong())
                title(R.string.cancel)
                multilineDescription(true)
            }.build()
        )
    }

    /**
     * An empty override leaves the default guided step transitions unset.
     */
    override fun onProvideFragmentTransitions() {
        // do nothing
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)

                // Caps descriptions at three lines, since both actions allow multiline
                // descriptions.
                vh.descriptionView.maxLines = 3
                ViewCompat.setAccessibilityDelegate(vh.itemView, AccessibilityDelegate(viewModel))
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guidedactions_item
            }

            override fun onProvideLayoutId(): Int {
                return R.layout.guidedactions
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.exit_app_title),
            args.message,
            null,
            null
        )
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return ExitAppGuidanceStylist()
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action, or an id other than close or cancel, does nothing.
        action?.let {
            Logger.debug("onGuidedActionClicked action: ${it.title}")
            when (it.id.toInt()) {
                R.id.close -> {
                    // Finishes this activity and every activity below it in the task that shares
                    // its affinity.
                    requireActivity().finishAffinity()
                }
                R.id.cancel -> findNavController().navigateUp()
            }
        }
    }

    /**
     * Changes only the guidance layout and keeps the base stylist's behaviour.
     */
    internal class ExitAppGuidanceStylist : GuidanceStylist() {
        override fun onProvideLayoutId(): Int {
            return R.layout.guidance_sonysmarthome_standard
        }
    }
}
