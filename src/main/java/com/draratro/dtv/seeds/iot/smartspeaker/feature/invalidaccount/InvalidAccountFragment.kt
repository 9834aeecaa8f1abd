/*
 * Guided-step screen for a rejected account, offering Sign in and Close. Sign in passes the
 * activity to the view model. Its success event restarts InitialActivity in a fresh task, and its
 * failure event shows a network-error toast while this screen stays up for another try. Close
 * calls finishAffinity on the activity.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.invalidaccount.HiltFragment
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import common.OneShotObserver
import logging.Logger

/**
 * The stored account was rejected: sign in again, or leave the app.
 */
class InvalidAccountFragment : HiltFragment() {

    private val viewModel: InvalidAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // Same look as the other wizard screens: default background and no elevation on the
            // action panels.
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed on the view lifecycle, so events are delivered only while the view exists.
        viewModel.signInEventsLive.observe(viewLifecycleOwner, OneShotObserver {
            // The startup check runs again with the signed-in account.
            val intent = Intent(requireContext(), InitialActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes this screen and everything under it from the back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        })
        viewModel.signInFailedEventsLive.observe(viewLifecycleOwner, OneShotObserver {
            // Only a toast: the screen stays so the user can press Sign in again.
            Toast.makeText(requireContext(), R.string.toast_error_network_error, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Left empty, so no guided-step transitions are set.
     */
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.invalid_account_title),
            getString(R.string.invalid_account_description),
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
        // Action ids are resource ids stored as Long and matched back with toInt() on click.
        actions.add(GuidedAction.Builder(context).id(R.id.sign_in.toLong()).title(R.string.sign_in).build())
        actions.add(GuidedAction.Builder(context).id(R.id.close.toLong()).title(R.string.close).build())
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
        when (action.id.toInt()) {
            // The view model starts the sign-in with the current activity; the outcome comes back
            // through the two events observed in onViewCreated.
            R.id.sign_in -> viewModel.startSignIn(requireActivity())
            // Finishes this activity and the ones below it in the task that share its affinity.
            R.id.close -> requireActivity().finishAffinity()
        }
    }
}
