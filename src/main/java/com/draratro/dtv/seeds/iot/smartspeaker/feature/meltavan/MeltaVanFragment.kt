/*
 * Starts the sign-in when the screen is first created and reacts to three one-shot events from its
 * view model. A signed-in event goes to the completed screen, a cancel goes back, and a network
 * error shows a toast and then goes back. The screen has no actions and its guidance is only a
 * title.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.navigation.fragment.findNavController
import app.meltavan.MeltaVanBase
import com.draratro.dtv.seeds.iot.R
import common.OneShotObserver

/**
 * Re-sign-in: runs the account authenticator's sign-in; success shows the completed screen,
 * cancel or failure goes back to the introduction.
 */
class MeltaVanFragment : MeltaVanBase() {

    private val viewModel: MeltaVanViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // Only the background is set; unlike the other screens, the panel elevations are left
            // as they are.
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.signedInEvent.observe(viewLifecycleOwner, OneShotObserver {
            // Navigates to the completed screen.
            findNavController().navigate(R.id.action_meltaVanFragment_to_meltaVanCompletedFragment)
        })
        viewModel.cancelledEvent.observe(viewLifecycleOwner, OneShotObserver {
            findNavController().navigateUp()
        })
        viewModel.networkErrorEvent.observe(viewLifecycleOwner, OneShotObserver {
            Toast.makeText(requireContext(), R.string.toast_error_network_error, Toast.LENGTH_SHORT).show()
            // The toast is shown before navigating up, so it stays visible on the previous screen.
            findNavController().navigateUp()
        })
        // Only on a fresh creation, so recreating the view from saved state does not launch a
        // second sign-in.
        if (savedInstanceState == null) {
            viewModel.signIn(requireActivity())
        }
    }

    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // The description is empty, so only the title appears while the sign-in runs.
        return GuidanceStylist.Guidance(getString(R.string.meltavan_title), "", null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int = R.layout.guidance_sonysmarthome_standard
        }
    }
}
