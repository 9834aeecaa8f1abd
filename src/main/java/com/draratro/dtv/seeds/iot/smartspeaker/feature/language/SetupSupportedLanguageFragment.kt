/*
 * Shows each voice assistant plugin's name and the display names of the languages it supports, and
 * announces that screen text along with the title of the focused action. The languages view model
 * supplies plugin names and language lists as flows. It also supplies loading, locale-supported
 * and error events that drive the progress display and navigation. The guidance and actions
 * stylists inflate custom layouts and store their bindings in fields. onViewCreated dereferences
 * those bindings with !!, so the stylist views must already exist by then, and onDestroyView
 * clears them.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.ProgressingFragmentBinding
import app.binding.SetupLanguageBinding
import app.databinding.GuidedActionsBinding
import app.fragment.FragmentObserver
import app.navigation.ActionGlobalErrorFragmentArgs4 as ActionGlobalErrorFragmentArgs
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.locale.Language
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import accessibility.AccessibilityDelegate
import androidx.core.view.ViewCompat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import common.OneShotObserver
import guidedstep.GuidedStepBaseFragment
import logging.Logger

/**
 * Setup screen that lists the languages supported by each voice assistant plugin.
 */
class SetupSupportedLanguageFragment : GuidedStepBaseFragment() {

    /**
     * Observes the fragment lifecycle rather than the view lifecycle, so it is registered once per
     * fragment instance; it is the source of every flow and live event used in onViewCreated.
     */
    private val languageViewModel: SupportedLanguageViewModel by viewModels()
    /**
     * Shared by the view lifecycle and by every action item's AccessibilityDelegate.
     */
    val accessibilityViewModel by viewModels<SuppressAccessibilityEventViewModel>()
    /**
     * Set by the guidance stylist's onCreateView and nulled in onDestroyView, so it is only
     * non-null while the view exists.
     */
    @JvmField var supportedLanguageBinding: SetupLanguageBinding? = null
    /**
     * Set by the actions stylist's onCreateView and nulled in onDestroyView.
     */
    @JvmField var actionsBinding: GuidedActionsBinding? = null
    @JvmField var guidedStepBackgroundBinding: ProgressingFragmentBinding? = null

    /**
     * Replay of 1 lets combine see the latest focused title, and DROP_OLDEST keeps emit from
     * suspending. Because combine waits for every source to emit once, nothing is filled in or
     * announced until an action gains focus.
     */
    private val actionFocusFlow = MutableSharedFlow<String?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.verbose("onCreate")
        // Registered here so the view model receives the fragment's lifecycle events from creation
        // on.
        lifecycle.addObserver(languageViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the view lifecycle, so it is added again each time the view is recreated.
        viewLifecycleOwner.lifecycle.addObserver(accessibilityViewModel)
        // The lookups below search the view hierarchy returned by the base class, so these ids
        // must exist in its layout.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // Overriding guided step's theme styling.
            findViewById<View>(R.id.content_frame)
                .setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(
                R.id.action_fragment
            ).apply {
                // Remove the elevation of the action fragment.
                elevation = 0F
                // Remove A11Y focus from action fragment.
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            findViewById<View>(R.id.action_fragment_background).apply {
                // Remove shadow around action fragment.
                elevation = 0F
            }

            // Custom background inflated into the guided step background root.
            guidedStepBackgroundBinding =
                ProgressingFragmentBinding.inflate(
                    inflater,
                    findViewById<FrameLayout>(R.id.guidedstep_background_view_root),
                    true
                )
        }
    }

    /**
     * Nulling the bindings stops them from holding the destroyed views; any later !! access would
     * throw.
     */
    override fun onDestroyView() {
        actionsBinding = null
        supportedLanguageBinding = null
        guidedStepBackgroundBinding = null
        super.onDestroyView()
    }

    /**
     * actionsBinding must already be set by the actions stylist, or the !! throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hide the guided actions content.
        actionsBinding!!.guidedActionsContent.visibility = View.INVISIBLE

        with(languageViewModel) {
            // Collection is tied to the view lifecycle scope and is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // Show the supported languages of each plugin and send the screen text for transcription.
                combine(
                    pluginNamesFlow,
                    languageFlow,
                    actionFocusFlow
                ) { currentPluginNames, currentLanguages, currentFocusName ->

                    val pluginNameTextViews = mapOf(
                        PluginType.ALEXA to supportedLanguageBinding!!.alexaText
                    )
                    // Only ALEXA has views, so for any other plugin type the lookups return null
                    // and the run blocks are skipped.
                    val supportedLanguagesTextViews = mapOf(
                        PluginType.ALEXA to supportedLanguageBinding!!.alexaContentText
                    )

                    // A plugin missing from either the names map or the languages map leaves its
                    // views unchanged, keeping their prior text and visibility.
                    PluginType.values().forEach { pluginType ->
                        if (currentPluginNames[pluginType] != null &&
                            currentLanguages[pluginType] != null
                        ) {
                            pluginNameTextViews[pluginType]?.run {
                                text = currentPluginNames[pluginType]
                                visibility = View.VISIBLE
                            }

                            supportedLanguagesTextViews[pluginType]?.run {
                                var languageContentText = ""
                                // Codes with no matching Language entry, or whose stringResId is
                                // null, are dropped. For example, two matching codes give
                                // "A\nB\n", which becomes "A\nB"; no matches give an empty string.
                                currentLanguages[pluginType]?.forEach { languageCode ->
                                    Language.values().find { it.localeCode == languageCode }
                                        ?.stringResId?.let { stringResId ->
                                            languageContentText += getString(stringResId) + '\n'
                                        }
                                }

                                // The trailing newline after the last name is stripped.
                                text = languageContentText.removeSuffix("\n")
                                visibility = View.VISIBLE
                            }
                        }
                    }

                    // These reads happen after the loop above, so the transcription picks up the
                    // text just assigned to the plugin views.
                    val transcriptionLetSetUpTextView =
                        supportedLanguageBinding!!.letSetUpText
                    val transcriptionContentTextView = supportedLanguageBinding!!.contentText
                    val transcriptionAlexaTextView =
                        supportedLanguageBinding!!.alexaText
                    val transcriptionAlexaContentTextView =
                        supportedLanguageBinding!!.alexaContentText

                    val text = "${transcriptionLetSetUpTextView.text}\n" +
                        "${transcriptionContentTextView.text}\n" +
                        "${transcriptionAlexaTextView.text}\n" +
                        "${transcriptionAlexaContentTextView.text}"
                    // Passes the screen text alone, plus the same text with the focused action's
                    // title appended on a new line.
                    CoroutineUtils.announce(requireContext(), text, text + "\n" + currentFocusName)
                }.collect()
            }

            // Registered before loading is set to true below.
            isLoadingLive.observe(viewLifecycleOwner, FragmentObserver(2, this@SetupSupportedLanguageFragment))

            // Skips this screen by going straight to the privacy policy popup when the view model
            // reports the locale as supported.
            localeSupportedEventsLive.observe(viewLifecycleOwner, OneShotObserver {
                Logger.info("The current locale is supported. skip to next screen.")
                findNavController().navigate(
                    R.id.action_supported_language_fragment_to_privacy_policy_fragment_popup
                )
            })

            // Any error routes to the global error screen configured to exit the app when closed.
            errorEventsLive.observe(viewLifecycleOwner, OneShotObserver {
                val actionOnCloseExitApp = ErrorFragment.ActionOnClose.ExitApp
                val errorText = getString(R.string.error_not_available)
                findNavController().navigate(ActionGlobalErrorFragmentArgs(actionOnCloseExitApp, errorText))
            })

            // Set before start so the loading state is already on while the view model fetches
            // data.
            isLoadingLive.value = true

            // Called last, so all observers above are in place before any events can arrive.
            start(usePluginName = true)
        }
    }

    /**
     * Launched because emit is a suspend function; with DROP_OLDEST and replay 1 it completes
     * without waiting.
     */
    override fun onGuidedActionFocused(action: GuidedAction) {
        viewLifecycleOwner.lifecycleScope.launch {
            actionFocusFlow.emit(action.title.toString())
        }
    }

    /**
     * Action ids come from resource ids so that onGuidedActionClicked can match them in its when.
     */
    override fun onCreateActions(actions: ArrayList<GuidedAction>) {
        val okString = requireContext().getString(R.string.next)
        GuidedAction.Builder(context).title(okString).build().let {
            it.id = R.id.ok.toLong()
            actions.add(it)
        }

        val cancelString = requireContext().getString(R.string.supported_language_settings_cancel)
        GuidedAction.Builder(context).title(cancelString).build().let {
            it.id = R.id.cancel.toLong()
            actions.add(it)
        }
    }

    override fun onCreateGuidedActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            /**
             * Wraps the default actions view in a binding and keeps it for onViewCreated, which
             * hides the actions content.
             */
            override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
                // Keep a binding to the inflated actions layout.
                return GuidedActionsBinding.bind(super.onCreateView(inflater, container) as ViewGroup).also {
                    actionsBinding = it
                }.root
            }

            override fun onProvideItemLayoutId(): Int = R.layout.guidedactions_item

            override fun onProvideLayoutId(): Int = R.layout.guidedactions

            /**
             * Each bound item gets a delegate backed by the shared accessibilityViewModel.
             */
            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                with(vh) {
                    ViewCompat.setAccessibilityDelegate(itemView, AccessibilityDelegate(accessibilityViewModel))
                }
            }
        }
    }

    /**
     * The guidance argument is ignored; the whole guidance area is replaced by the language
     * layout, whose binding is stored for onViewCreated.
     */
    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                guidance: GuidanceStylist.Guidance?
            ): View {
                return SetupLanguageBinding.inflate(inflater, container, false).apply {
                    supportedLanguageBinding = this
                }.root
            }
        }
    }

    /**
     * Does not call super, so no base class handling runs when the entrance transition ends.
     */
    override fun onEntranceTransitionEnd() {
    }

    /**
     * A null action is ignored, and ids other than ok and cancel do nothing. Next uses the
     * non-popup privacy policy action, unlike the locale-supported shortcut. Cancel opens the exit
     * screen with a description string.
     */
    override fun onGuidedActionClicked(action: GuidedAction?) {
        action?.let {
            Logger.debug("onGuidedActionClicked action: " + action.title)
            when (action.id.toInt()) {
                R.id.ok -> findNavController().navigate(R.id.action_supported_language_fragment_to_privacy_policy_fragment)
                R.id.cancel -> {
                    findNavController().navigate(
                        R.id.action_global_exit_app_fragment,
                        Bundle().apply {
                            putString("description", getString(R.string.exit_app_before_paired_description))
                        }
                    )
                }
            }
        }
    }
}
