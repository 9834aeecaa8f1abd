/*
 * Builds a two-action guided-step screen that explains why the account has to sign in again. The
 * guidance text comes from string resources, the action list holds Sign in and Close, and both
 * stylists swap in the app's own layouts. A click is matched on the action id: Sign in moves
 * through the navigation graph to the sign-in fragment, and Close finishes the task's activities.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import app.meltavan.MeltaVanIntroductionBase
import com.draratro.dtv.seeds.iot.R
import logging.Logger

/**
 * Re-sign-in: why the account has to sign in again; Sign in goes on, Close leaves the app.
 */
class MeltaVanIntroductionFragment : MeltaVanIntroductionBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Restyles the view the base class built: the content frame gets the default background,
        // and both action panes drop their elevation so the list draws flat with no shadow.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    /**
     * Left empty so this step sets no enter or exit transitions.
     */
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.meltavan_introduction_title),
            getString(R.string.meltavan_introduction_description),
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
        // Ids are R.id values widened to Long; onGuidedActionClicked narrows them back with toInt
        // to match them.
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
            R.id.sign_in -> findNavController().navigate(R.id.action_meltaVanIntroductionFragment_to_meltaVanFragment)
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so Close leaves the app rather than this screen alone.
            R.id.close -> requireActivity().finishAffinity()
        }
    }
}
