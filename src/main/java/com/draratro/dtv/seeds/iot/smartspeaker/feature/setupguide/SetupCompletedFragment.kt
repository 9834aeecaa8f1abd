/*
 * Guided-step screen shown once setup is done. The title is fixed at creation, and the description
 * is filled in later from SetupCompletedViewModel's plugin and TV names. Both LiveData observers
 * call updateDescription, which waits until both names are present, then sets the description
 * view. It also passes the title plus description, and that text plus the first action's label, to
 * CoroutineUtils.announce. Next navigates to the try-command screen with the plugin type taken
 * from this screen's nav arguments.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.setup.fragment.SetupCompletedFragmentArgs
import app.setup.fragment.SetupCompletedFragmentBase
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import logging.Logger

/**
 * Tells that the smart speaker can now control this TV; Next goes to the try-command page.
 */
class SetupCompletedFragment : SetupCompletedFragmentBase() {

    private val viewModel: SetupCompletedViewModel by viewModels()
    private val navArgs: SetupCompletedFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.pluginName.observe(viewLifecycleOwner) { updateDescription() }
        viewModel.tvName.observe(viewLifecycleOwner) { updateDescription() }
        // start runs on every onViewCreated, so each new view triggers a fresh load of both names.
        viewModel.start(navArgs.pluginType)
    }

    private fun updateDescription() {
        // Either observer may fire first, so only the second arrival builds the text; for example,
        // tvName arrives while pluginName is still null and nothing happens, then pluginName
        // arrives and both are used.
        val pluginName = viewModel.pluginName.value ?: return
        val tvName = viewModel.tvName.value ?: return
        val description = getString(R.string.setup_completed_description, pluginName, tvName)
        // descriptionView is null until the guidance view exists; in that case only the announce
        // call takes effect.
        guidanceStylist.descriptionView?.text = description
        val text = getString(R.string.setup_completed_title) + "\n" + description
        // actions[0] is the single Next action added in onCreateActions.
        CoroutineUtils.announce(requireContext(), text, text + "\n" + actions[0].title)
    }

    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // The description starts empty; updateDescription fills it in once both names are known.
        return GuidanceStylist.Guidance(getString(R.string.setup_completed_title), "", null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int = R.layout.guidance_sonysmarthome_standard
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The id is R.id.ok, which onGuidedActionClicked matches, while the label shown is Next.
        actions.add(GuidedAction.Builder(context).id(R.id.ok.toLong()).title(R.string.next).build())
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
        if (action.id.toInt() == R.id.ok) {
            findNavController().navigate(
                R.id.action_setupCompletedFragment_to_tryCommandFragment,
                bundleOf("pluginType" to navArgs.pluginType)
            )
        }
    }
}
