/*
 * Shows the privacy policy as a scrollable text pane beside a column of action buttons, and
 * changes its buttons, key handling and exits depending on which activity hosts it. The guidance
 * stylist's onCreateView builds the data binding, attaches the scroll listener and the view model
 * observers, and then calls start on the view model. The view model's consentStateView drives the
 * flow: when it turns true, every action is enabled and made focusable, and focus moves to the
 * action that leaves the screen. Several lifecycle methods read binding and scrollListener, so
 * they depend on that guidance view having been built first.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.pp

import accessibility.AccessibilityDelegate
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PrivacyPolicyActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import app.binding.PrivacyPolicyBindingBase as GuidancePrivacyPolicyBinding
import common.KeyEventDispatcher
import common.OneShotObserver
import androidx.core.view.ViewCompat
import app.navigation.ActionGlobalErrorFragmentArgs4 as ActionGlobalErrorFragment
import privacypolicy.ui.HiltFragmentBase
import privacypolicy.ui.PrivacyScrollListener
import privacypolicy.ui.TtsTextObserver
import timber.log.Timber

/**
 * Lets the user read the app's privacy policy and consent.
 */
class PrivacyPolicyFragment :
    HiltFragmentBase(),
    KeyEventDispatcher {

    /**
     * Assigned only inside the guidance stylist's onCreateView; onStart, onStop, onResume and
     * onDestroyView all read it and assume that assignment has already happened.
     */
    lateinit var binding: GuidancePrivacyPolicyBinding
    /**
     * Scoped to this fragment rather than to its view, so it outlives view recreation and is only
     * terminated in onDestroy.
     */
    val privacyPolicyViewModel: PrivacyPolicyViewModel by viewModels()
    /**
     * Observes the view lifecycle (see onCreateView), and the same instance is handed to every
     * AccessibilityDelegate installed on the scroll view and the action items.
     */
    val suppressAccessibilityViewModel: SuppressAccessibilityEventViewModel by viewModels()
    /**
     * Keeps the last toast shown so that the next dialog event can cancel it before showing a new
     * one.
     */
    private var toast: Toast? = null
    /**
     * Created in the guidance stylist's onCreateView and removed again in onDestroyView.
     */
    private lateinit var scrollListener: PrivacyScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.v("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Added before the base inflates the view, so the observer is already in place for every
        // state change of the view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityViewModel)
        // Restyles the base layout by id: a background colour on the content frame, and no
        // elevation on the action pane or its background.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(
                resources.getColor(R.color.default_background, null)
            )
            findViewById<View>(R.id.action_fragment).apply {
                elevation = 0f
                // Only the container is made unfocusable; each action item still takes or refuses
                // focus through its own isFocusable flag.
                focusable = View.NOT_FOCUSABLE
            }
            findViewById<View>(R.id.action_fragment_background).elevation = 0f
        }
    }

    override fun onDestroy() {
        // Called before the base onDestroy, once per fragment instance, after the view has already
        // been torn down.
        privacyPolicyViewModel.terminate()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Unbind before the base class tears down the view, while the binding still refers to live
        // views.
        // The scroll listener sits on the window's tree observer, so it leaves with the view.
        requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        binding.unbind()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Set initial focus to scrollview
        if (!privacyPolicyViewModel.consentStateView.value!!) {
            binding.scrollView.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        // The policy text is reachable by screen readers while the fragment is started, and hidden
        // with all its descendants once it stops (see onStop).
        binding.scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
    }

    override fun onStop() {
        super.onStop()
        binding.scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Applies only during device setup, and only when consent is known to be false. A null
        // consent state skips this block.
        if (requireActivity() is DeviceSetupActivity) {
            privacyPolicyViewModel.consentStateView.value?.let { consent ->
                if (!consent) {
                    // Runs after 100 ms through the view model. Cancel was built focusable in
                    // onCreateActions, but until the policy is read it must not take focus.
                    privacyPolicyViewModel.postDelayed(100L) {
                        // Make the "Cancel" button unfocusable
                        val cancelActionIndex = actions.indexOfFirst { action ->
                            action.id == R.id.cancel.toLong()
                        }
                        val cancelAction = actions[cancelActionIndex]
                        cancelAction.apply {
                            isFocusable = false
                        }
                        // Rebinding the item makes the stylist's onBindViewHolder run again, which
                        // now hides the item from accessibility because it is no longer focusable.
                        notifyActionChanged(cancelActionIndex)
                    }
                }
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled. Every other action returns false and is left to
        // default handling.
        return when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                when (requireActivity()) {
                    is DeviceSetupActivity -> {
                        when (event.keyCode) {
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                if (resources.configuration.layoutDirection != View.LAYOUT_DIRECTION_LTR) {
                                    return false
                                }
                            }
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                if (resources.configuration.layoutDirection != View.LAYOUT_DIRECTION_RTL) {
                                    return false
                                }
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                // The first Down press (repeatCount 0) is never consumed. Repeats
                                // of a held Down key are swallowed only after consent is true.
                                return privacyPolicyViewModel.consentStateView.value!! && (event.repeatCount > 0)
                            }
                            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            }
                            else -> {
                                return false
                            }
                        }
                        // Reached only for the end-side arrow, Enter and DPAD_CENTER. The view
                        // model's answer becomes the consumed flag.
                        privacyPolicyViewModel.needsConsentDialog()
                    }
                    is SettingsActivity -> false
                    is PrivacyPolicyActivity -> {
                        when (event.keyCode) {
                            // Back closes the standalone activity and is consumed. The settings
                            // host consumes no keys at all.
                            KeyEvent.KEYCODE_BACK -> {
                                requireActivity().finish()
                                true
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Device setup gets Accept (disabled and unfocusable) and Cancel (disabled but focusable);
        // both are fully enabled when the policy is read. Settings and the standalone activity get
        // a single enabled action titled back, with ids back and close respectively. Any other
        // host gets no actions.
        when (requireActivity()) {
            is DeviceSetupActivity -> {
                actions += GuidedAction.Builder(context)
                    .id(R.id.ok.toLong())
                    .title(R.string.accept)
                    .multilineDescription(true)
                    .enabled(false)
                    .focusable(false)
                    .build()
                actions += GuidedAction.Builder(context)
                    .id(R.id.cancel.toLong())
                    .title(R.string.privacy_policy_link_cancel)
                    .multilineDescription(true)
                    .enabled(false)
                    .focusable(true)
                    .build()
            }
            is SettingsActivity -> {
                actions += GuidedAction.Builder(context)
                    .id(R.id.back.toLong())
                    .title(R.string.back)
                    .multilineDescription(true)
                    .enabled(true)
                    .focusable(true)
                    .build()
            }
            is PrivacyPolicyActivity -> {
                actions += GuidedAction.Builder(context)
                    .id(R.id.close.toLong())
                    .title(R.string.back)
                    .multilineDescription(true)
                    .enabled(true)
                    .focusable(true)
                    .build()
            }
        }
    }

    // No fragment transitions
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideLayoutId(): Int {
                return R.layout.guidedactions
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guidedactions_item_pp
            }

            override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                // Titles are limited to three lines. An item's container is visible to
                // accessibility only while the action is focusable, so the unfocusable Accept
                // before reading is hidden. The container is changed only when it is a
                // ConstraintLayout.
                vh.titleView.maxLines = 3
                (vh.contentView.parent as? ConstraintLayout)?.setImportantForAccessibility(
                    when (action.isFocusable) {
                        true -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        false -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                )
                ViewCompat.setAccessibilityDelegate(
                    vh.itemView,
                    AccessibilityDelegate(suppressAccessibilityViewModel)
                )
            }
        }
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            private fun onReadStateChanged(
                fragment: PrivacyPolicyFragment,
                viewModel: PrivacyPolicyViewModel,
                read: Boolean
            ) {
                // Only a true state acts. A false emission leaves the actions as they are and
                // never disables them again.
                if (read) {
                    // Enable all GuidedActionsStylist buttons
                    fragment.actions.forEachIndexed { index, action ->
                        action.apply {
                            isEnabled = true
                            isFocusable = true
                        }
                        fragment.notifyActionChanged(index)
                    }
                    // The focus move runs 100 ms later, after the notifyActionChanged rebinds
                    // above. In device setup focus goes to Cancel, not Accept.
                    viewModel.postDelayed(100L) {
                        // Move focus to the action that leaves the screen
                        val index = fragment.actions.indexOfFirst { action ->
                            when (fragment.requireActivity()) {
                                is DeviceSetupActivity -> action.id == R.id.cancel.toLong()
                                is SettingsActivity -> action.id == R.id.back.toLong()
                                is PrivacyPolicyActivity -> action.id == R.id.close.toLong()
                                else -> false
                            }
                        }
                        // The safe call skips the focus move when no view holder is laid out at
                        // that position.
                        fragment.guidedActionsStylist.actionsGridView
                            .findViewHolderForLayoutPosition(index)?.itemView?.requestFocus()
                    }
                }
            }

            override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup,
                guidance: GuidanceStylist.Guidance
            ): View {
                val privacyPolicy = GuidancePrivacyPolicyBinding.inflate(
                    inflater,
                    container,
                    false
                ).apply binding@{
                    // Ties the binding's LiveData expressions to the view lifecycle, the same
                    // owner every observer below uses.
                    lifecycleOwner = this@PrivacyPolicyFragment.viewLifecycleOwner
                    viewModel = privacyPolicyViewModel
                    scrollView.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        // The listener is also stored in scrollListener so that onDestroyView can
                        // remove it.
                        viewTreeObserver.addOnScrollChangedListener(
                            PrivacyScrollListener(
                                this,
                                this@binding,
                                this@PrivacyPolicyFragment
                            ).also { scrollListener = it }
                        )
                        ViewCompat.setAccessibilityDelegate(
                            this,
                            AccessibilityDelegate(suppressAccessibilityViewModel)
                        )
                    }
                }
                // The binding becomes visible to the fragment's lifecycle methods from this point
                // on.
                binding = privacyPolicy
                val viewModel = privacyPolicyViewModel
                // Each consent emission, including the current value replayed when observing
                // starts, goes through onReadStateChanged.
                viewModel.consentStateView.observe(viewLifecycleOwner) { isRead ->
                    onReadStateChanged(this@PrivacyPolicyFragment, viewModel, isRead)
                }
                viewModel.showDialogEventView.observe(
                    viewLifecycleOwner,
                    OneShotObserver {
                        // Cancelling the previous toast keeps repeated events from queueing
                        // several messages. The message names both the Accept and Cancel titles.
                        toast?.cancel()
                        val message = getString(
                            R.string.privacy_policy_focus_changed,
                            getString(R.string.accept),
                            getString(R.string.privacy_policy_link_cancel)
                        )
                        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                        toast?.show()
                    }
                )
                viewModel.navigateEventView.observe(viewLifecycleOwner, OneShotObserver {
                    // Goes to the error screen with the no-network message, whose close action
                    // exits the app.
                    findNavController().navigate(
                        ActionGlobalErrorFragment(
                            ErrorFragment.ActionOnClose.ExitApp,
                            getString(R.string.error_no_network)
                        )
                    )
                })
                // Opened from the settings or the standalone privacy policy screen
                val fromSettings =
                    requireActivity() is SettingsActivity || requireActivity() is PrivacyPolicyActivity
                viewModel.policyTextView.observe(
                    viewLifecycleOwner, TtsTextObserver(
                        this@PrivacyPolicyFragment,
                        fromSettings
                    )
                )
                // Called last, once the binding and every observer are attached. The same
                // fromSettings flag goes to the TTS observer and the view model.
                viewModel.start(fromSettings)
                return binding.root
            }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action is ignored.
        if (action == null) {
            return
        }
        Timber.d("onGuidedActionClicked action: ${action.title}")
        val activity = requireActivity()
        if (activity is DeviceSetupActivity) {
            when (action.id.toInt()) {
                R.id.ok -> {
                    // The consent version is recorded before navigating on to account selection.
                    privacyPolicyViewModel.setConsentVersion()
                    findNavController().navigate(
                        R.id.action_privacy_policy_fragment_to_select_account_fragment
                    )
                }
                R.id.cancel -> {
                    // The exit screen receives its text under the "description" key.
                    findNavController().navigate(
                        R.id.action_global_exit_app_fragment,
                        bundleOf(
                            "description" to getString(
                                R.string.exit_app_before_paired_description
                            )
                        )
                    )
                }
            }
        } else if (activity is SettingsActivity) {
            // In settings, any action simply returns to the previous destination.
            findNavController().navigateUp()
        } else if (activity is PrivacyPolicyActivity) {
            requireActivity().finish()
        }
    }
}
