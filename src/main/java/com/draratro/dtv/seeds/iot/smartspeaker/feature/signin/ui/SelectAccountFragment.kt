/*
 * Shows the accounts as a leanback guided step list, with an Add account row at the end, and
 * starts TV registration for the chosen account. Account names come from the view model's
 * accountsState and rebuild the whole action list on each emission. A name on selectedState, or a
 * click on an account row, opens RegisterTvActivity through a result launcher, and only an OK
 * result moves on to the complete sign-in screen. The row ids double as indices into accountNames,
 * which is the state linking the drawn list to the click handler.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import app.ui.signin.SelectAccountFragmentBase
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvActivity
import logging.Logger

/**
 * Lists the accounts on this TV plus "Add account"; the chosen account registers the TV, then
 * the sign-in is completed.
 */
class SelectAccountFragment : SelectAccountFragmentBase() {

    private val viewModel: SelectAccountViewModel by viewModels()
    /**
     * Registered in onCreate, because activity result launchers must be registered before the
     * fragment is started.
     */
    private lateinit var registerTvLauncher: ActivityResultLauncher<Intent>
    /**
     * Latest names from accountsState; account row ids are indices into this list.
     */
    private var accountNames: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerTvLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                findNavController().navigate(R.id.action_selectAccountFragment_to_completeSignInFragment)
            } else {
                Logger.w("Registering the TV did not complete. result: %d", result.resultCode)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.launchRepeatOnStarted {
            viewModel.accountsState.collect { accounts ->
                accountNames = accounts.map { it.name }
                // Replacing actions redraws the list, so the rows always match accountNames.
                actions = buildActions()
            }
        }
        viewLifecycleOwner.launchRepeatOnStarted {
            // A non-null name skips the list and starts registration at once; null does nothing.
            viewModel.selectedState.collect { accountName ->
                accountName?.let { registerTv(it) }
            }
        }
        // Called after both collectors are set up.
        viewModel.start()
    }

    /**
     * Rows get ids 0, 1, ... in list order, then the Add account row; names [a, b] give ids 0 and
     * 1, followed by R.id.add_account.
     */
    private fun buildActions(): List<GuidedAction> {
        val list = ArrayList<GuidedAction>()
        accountNames.forEachIndexed { index, name ->
            list.add(GuidedAction.Builder(context).id(index.toLong()).title(name).build())
        }
        list.add(GuidedAction.Builder(context).id(R.id.add_account.toLong()).title(R.string.select_account_add_account).build())
        return list
    }

    private fun registerTv(accountName: String) {
        val intent = Intent(requireContext(), RegisterTvActivity::class.java).apply {
            putExtra("EXTRA_ACCOUNT_NAME", accountName)
            putExtra("EXTRA_IS_SMART_SPEAKER_SELECTED_ACCOUNT", true)
        }
        registerTvLauncher.launch(intent)
    }

    /**
     * Overridden with an empty body, so the base class's body for this method does not run.
     */
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.select_account_title),
            getString(R.string.select_account_description),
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
        // Before accountsState first emits, accountNames is empty and only Add account is listed.
        actions.addAll(buildActions())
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
        // The Add account id is checked first; every other id is read as an index into
        // accountNames.
        if (action.id.toInt() == R.id.add_account) {
            viewModel.addNewAccount(requireActivity())
        } else {
            // getOrNull ignores an id with no matching name, for example if the list changed after
            // the row was drawn.
            accountNames.getOrNull(action.id.toInt())?.let { registerTv(it) }
        }
    }
}
