/*
 * Shows a leanback guided-step screen after sign-in that lists the TV name and account id, offers
 * Next and Rename TV actions, and reads the screen aloud. The guidance stylist inflates the custom
 * layout and builds the view binding from its child views. onViewCreated then uses that binding to
 * bind the view model's name and account flows to text views. Those flows are combined with
 * errorFlow, which onGuidedActionFocused fills with the focused action's title, into the spoken
 * announcement. After each announcement the shared suppress-event view model is told to suppress,
 * and each action row's accessibility delegate reads that same view model.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import accessibility.AccessibilityDelegate as SuppressAccessibilityDelegate
import app.ui.signin.CompleteSignInFragmentBase
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.CompleteSignInBinding as DeviceSettingsLanguageBinding
import androidx.navigation.Navigation
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.activity.addCallback
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger
import androidx.core.view.ViewCompat as ViewAccessibility
import java.util.ArrayList

class CompleteSignInFragment : CompleteSignInFragmentBase() {

    companion object {
        private const val DEFAULT_USERNAME = ""
    }

    /**
     * Holds the views found by the guidance stylist; onDestroyView sets it back to null so the
     * fragment keeps no views after its view is gone.
     */
    private var binding: DeviceSettingsLanguageBinding? = null
    /**
     * Assigned anew in every onCreateView; onGuidedActionClicked needs it set before the Rename TV
     * action can be handled.
     */
    private lateinit var renameTvActivityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.logger.debug("onCreate")
        // The viewModels() delegate is lazy, so this first read creates the view model even though
        // the property is declared further down; it then observes the whole fragment lifecycle,
        // not just the view's.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bound to the view lifecycle, so a recreated view attaches the suppress view model to the
        // new owner.
        viewLifecycleOwner.lifecycle.addObserver(suppressEventViewModel)

        // Tied to viewLifecycleOwner so the callback is removed with the view and does not pile up
        // when the view is recreated; the cast throws if the host is not DeviceSetupActivity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            Navigation.findNavController(
                requireActivity() as DeviceSetupActivity,
                R.id.main_fragment
            ).navigate(R.id.action_global_exit_app_fragment, null, null)
        }

        // The result callback is empty, so whatever RenameTvActivity returns is ignored here.
        renameTvActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        // The base call builds the guided-step layout, including the guidance view from
        // onCreateGuidanceStylist, so the findViewById lookups below run against that tree.
        val rv = super.onCreateView(inflater, container, savedInstanceState)

        (rv.findViewById<View>(R.id.content_frame))
            .setBackgroundColor(rv.resources.getColor(R.color.default_background, null))

        val actionFragment = rv.findViewById<View>(R.id.action_fragment)
        // The action container is excluded from accessibility, while each row still gets its own
        // delegate in onCreateActionsStylist.
        actionFragment.elevation = 0F
        actionFragment.apply{
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        (rv.findViewById<View>(R.id.action_fragment_background)).elevation = 0F

        return rv
    }

    private val viewModel: CompleteSignInViewModel by viewModels()
    private val suppressEventViewModel: SuppressAccessibilityEventViewModel by viewModels()

    override fun onDestroyView() {
        // Cleared before super so nothing reads stale views while the base tears its view down.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // DEFAULT_USERNAME is passed as the format argument of show_tv_name.
        binding!!.tvNameHeader.text = getString(R.string.show_tv_name, DEFAULT_USERNAME)
        viewLifecycleOwner.launchRepeatOnStarted {
            viewModel.tvNameState.collect {
                binding!!.tvName.text = it
            }
        }
        viewLifecycleOwner.launchRepeatOnStarted {
            viewModel.accountIdState.collect {
                binding!!.account.text = it
            }
        }
        // Launched straight into lifecycleScope rather than through launchRepeatOnStarted, so this
        // collector keeps running while the view is stopped, until the view is destroyed. combine
        // emits only once each of the three flows has produced a value, then again on every new
        // value from any of them. So the first announcement waits for errorFlow, for example the
        // first focus event, unless that flow already holds a value.
        viewLifecycleOwner.lifecycleScope.launch {
            combine(
                viewModel.tvNameState,
                viewModel.accountIdState,
                viewModel.errorFlow
            ) { userName, accountID, notFoundError ->
                val announcement = StringBuilder().apply {
                    // The announcement lists the title, description, name header, name, account
                    // header and account id in that order, one per line.
                    append(binding!!.title.text)
                    append("\n")
                    append(binding!!.description.text)
                    append("\n")
                    append(binding!!.tvNameHeader.text)
                    append("\n")
                    append(userName)
                    append("\n")
                    append(binding!!.accountHeader.text)
                    append("\n")
                    append(accountID)
                }.toString()
                // Passes two texts: the announcement alone, and the announcement with the
                // focused-action text added as a final line.
                CoroutineUtils.announce(requireContext(), announcement, announcement + "\n" + notFoundError)
                // Runs after every combined emission, so suppression is requested again for each
                // announcement.
                suppressEventViewModel.setSuppressWithDelay()
            }.collect()
        }
    }

    /**
     * Emits the action's title into errorFlow, which feeds the combine in onViewCreated and rebuilds the
     * announcement.
     */
    override fun onGuidedActionFocused(action: GuidedAction) {
        // emit is a suspend call and this callback is not, so it runs in a coroutine tied to the
        // view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorFlow.emit(
                action.title.toString()
            )
        }
    }

    /**
     * The ids set on these two actions are the ones onGuidedActionClicked dispatches on; both use the same flag
     * values, and only the id and title differ.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // context!! throws if the fragment is not attached when actions are created.
        val title = context!!.getString(R.string.next)
        val okAction = GuidedAction.Builder(context)
            .id(R.id.ok.toLong())
            .title(title)
            .multilineDescription(true)
            .build()
        actions.add(okAction)

        val title2 = context!!.getString(R.string.rename_tv_title)
        val okAction2 = GuidedAction.Builder(context)
            .id(R.id.rename_tv.toLong())
            .title(title2)
            .multilineDescription(true)
            .build()
        actions.add(okAction2)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideLayoutId(): Int {
                return R.layout.guidedactions
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guidedactions_item
            }

            override fun onBindViewHolder(holder: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(holder, action)
                // Allows a title of up to three lines, matching multilineDescription set on both
                // actions.
                holder.titleView.maxLines = 3
                // Every bound row, including a rebound one, gets a fresh delegate built on the
                // same suppressEventViewModel that the announcement collector updates.
                ViewAccessibility.setAccessibilityDelegate(
                    holder.itemView,
                    SuppressAccessibilityDelegate(suppressEventViewModel),
                )
            }
        }
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
                override fun onCreateView(
                    inflater: LayoutInflater?,
                    container: ViewGroup,
                    guidance: GuidanceStylist.Guidance
                ): View {
                    // Inflates the layout named by onProvideLayoutId below.
                    val rv = super.onCreateView(inflater, container, guidance)
                    // Id of the first required view that is not found, reported in the exception below
                    var missingId = R.id.account
                    // The lookups run in a fixed nested order, and missingId is moved forward just
                    // before each one, so a failure names the first absent view. For example, if
                    // account and account_header are found but barrier is not, missingId is
                    // R.id.barrier when the throw is reached.
                    val account = ViewBindings.findChildViewById(rv, R.id.account) as TextView?
                    if (account != null) {
                        missingId = R.id.account_header
                        val accountHeader = ViewBindings.findChildViewById(rv, R.id.account_header) as TextView?
                        if (accountHeader != null) {
                            missingId = R.id.barrier
                            // The barrier and the guideline are only checked for presence; they
                            // are not passed into the binding.
                            if ((ViewBindings.findChildViewById(rv, R.id.barrier) as Barrier?) != null) {
                                missingId = R.id.description
                                val description = ViewBindings.findChildViewById(rv, R.id.description) as TextView?
                                if (description != null) {
                                    // The cast throws ClassCastException if the root of the layout
                                    // is not a ConstraintLayout.
                                    val layout = rv as ConstraintLayout
                                    missingId = R.id.guidance_guideline_horizontal
                                    if ((ViewBindings.findChildViewById(rv,
                                            R.id.guidance_guideline_horizontal) as Guideline?) != null) {
                                        missingId = R.id.title
                                        val title = ViewBindings.findChildViewById(rv, R.id.title) as TextView?
                                        if (title != null) {
                                            missingId = R.id.tv_name
                                            val tvName = ViewBindings.findChildViewById(rv,
                                                R.id.tv_name) as TextView?
                                            if (tvName != null) {
                                                missingId = R.id.tv_name_header
                                                val tvNameHeader = ViewBindings.findChildViewById(rv,
                                                    R.id.tv_name_header) as TextView?
                                                if (tvNameHeader != null) {
                                                    // The guidance stylist is the only place that
                                                    // assigns the binding, so the binding!! reads in onViewCreated
                                                    // and in the flow collectors throw if this view has
                                                    // not been built first.
                                                    binding = DeviceSettingsLanguageBinding(layout, account,
                                                        accountHeader, description, title, tvName, tvNameHeader, 0)
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Converts the int id into its resource name so the exception message is
                    // readable.
                    val resourceName = rv.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
            override fun onProvideLayoutId(): Int {
                return R.layout.guidance_complete_sign_in
            }
        }
    }

    /**
     * The empty override sets no fragment transitions for this screen.
     */
    override fun onProvideFragmentTransitions() { //Nothing
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action is ignored.
        action?.apply {
            Logger.logger.info("onGuidedActionClicked action: $title")
            // Only the two ids set in onCreateActions are handled; any other id does nothing.
            when (id.toInt()) {
                R.id.rename_tv -> renameTvActivityLauncher.launch(
                    Intent(requireContext(), RenameTvActivity::class.java)
                )

                // Like the back handler, this throws if the host activity is not
                // DeviceSetupActivity.
                R.id.ok -> Navigation.findNavController(
                    requireActivity() as DeviceSetupActivity,
                    R.id.main_fragment
                ).navigate(R.id.action_completeSignInFragment_checkRemoteStartSettingFragment, null, null)
            }
        }
    }
}
