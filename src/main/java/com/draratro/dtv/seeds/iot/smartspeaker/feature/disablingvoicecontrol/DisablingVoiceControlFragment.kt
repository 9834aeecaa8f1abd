/*
 * Shows a leanback guided step with a web page in the guidance panel and a single Back action. The
 * view model supplies three flows, all collected on the view lifecycle. Error and connection
 * events navigate to the error screen, and URL events load into the guidance WebView. Both view
 * models observe the view lifecycle, and the accessibility one is shared with every bound action
 * row through its delegate.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol

import accessibility.AccessibilityDelegate as SuppressAccessibilityDelegate
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import app.ui.fragment.HiltFragmentBase
import app.binding.GuidanceDisablingVoiceControlBinding
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import java.util.ArrayList

class DisablingVoiceControlFragment : HiltFragmentBase() {

    private val voiceControlViewModel by viewModels<DisablingVoiceControlViewModel>()
    val accessibilityViewModel by viewModels<SuppressAccessibilityEventViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class builds the layout first and the views inside it are adjusted afterwards.
        // The three ids must exist in that layout, or findViewById returns null and the chained
        // call throws.
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        // These are registered on the view lifecycle, not the fragment's, so the observation ends
        // each time the view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(voiceControlViewModel)
        viewLifecycleOwner.lifecycle.addObserver(accessibilityViewModel)

        layout.findViewById<View>(R.id.content_frame)
            .setBackgroundColor(layout.resources.getColor(R.color.default_background, null))
        // Zero elevation removes the shadows between the action panel and the recolored content
        // frame.
        layout.findViewById<View>(R.id.action_fragment).elevation = 0f
        layout.findViewById<View>(R.id.action_fragment_background).elevation = 0f

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(voiceControlViewModel) {
            // The two flows are collected in separate launches, so a suspended collection of one
            // does not block the other.
            viewLifecycleOwner.launchRepeatOnStarted {
                errorEventsView.collect(ExitAppErrorCollector(this@DisablingVoiceControlFragment))
            }
            viewLifecycleOwner.launchRepeatOnStarted {
                connectionEventsView.collect(NoNetworkErrorCollector(this@DisablingVoiceControlFragment))
            }
        }
    }

    /**
     * This adds one action whose id is R.id.back. onGuidedActionClicked matches on the same id, so
     * the two must change together.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val back = requireContext().getString(R.string.back)
        GuidedAction.Builder(context)
            .id(R.id.back.toLong())
            .title(back)
            .multilineDescription(true)
            .build()
            .let { actions.add(it) }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            override fun onProvideItemLayoutId(): Int = R.layout.guidedactions_item

            override fun onProvideLayoutId(): Int = R.layout.guidedactions

            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)

                // Caps the title at three lines. The delegate is set on every bind, replacing
                // whatever an earlier bind attached to a reused row.
                vh.titleView.setMaxLines(3)
                ViewCompat.setAccessibilityDelegate(
                    vh.itemView,
                    SuppressAccessibilityDelegate(accessibilityViewModel)
                )
            }
        }
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {

            override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                guidance: GuidanceStylist.Guidance?,
            ): View {
                // The supplied guidance is ignored and the panel is entirely this data-bound
                // layout. It is inflated unattached because the caller adds the returned root.
                val binding = DataBindingUtil.inflate<GuidanceDisablingVoiceControlBinding>(
                    inflater,
                    R.layout.guidance_disabling_voice_control,
                    container,
                    false
                )
                with(binding.webView) {
                    val settings = this.settings
                    settings.javaScriptEnabled = true
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    settings.allowFileAccess = true

                    setBackgroundColor(Color.TRANSPARENT)
                    // The argument is a percentage, so 1 asks for the smallest scale and lets
                    // overview mode with the wide viewport fit the page to the panel.
                    setInitialScale(1)
                    // Keeping the WebView unfocusable leaves D-pad navigation on the action list.
                    isFocusable = false
                    isFocusableInTouchMode = false
                }

                with(binding.webView) {
                    // URL collection starts here because the WebView exists only once this stylist
                    // view is built. Each emitted URL reloads the same view.
                    viewLifecycleOwner.launchRepeatOnStarted {
                        voiceControlViewModel.urlEventsView.collect(WebUrlCollector(this@with, this@DisablingVoiceControlFragment))
                    }
                }

                return binding.root
            }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id.toInt()) {
            R.id.back -> findNavController().popBackStack()
            else -> { }
        }
    }

    // Intentionally empty: no fragment transitions are set up for this step.
    override fun onProvideFragmentTransitions() {}

}
