/*
 * Confirmation screen shown after re-sign-in, with a single Next action. Clicking it starts
 * InitialActivity in a new task with the old one cleared, so nothing from the sign-in flow stays
 * on the back stack.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.meltavan.MeltaVanCompletedBase
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import logging.Logger

/**
 * Re-sign-in done; OK runs the startup check again.
 */
class MeltaVanCompletedFragment : MeltaVanCompletedBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // Default background, and elevation 0 on both action panels so they cast no shadow.
            findViewById<View>(R.id.content_frame).setBackgroundColor(resources.getColor(R.color.default_background, null))
            findViewById<View>(R.id.action_fragment).elevation = 0F
            findViewById<View>(R.id.action_fragment_background).elevation = 0F
        }
    }

    /**
     * Left empty, so no guided-step transitions are set.
     */
    override fun onProvideFragmentTransitions() {
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.meltavan_completed_title),
            getString(R.string.meltavan_completed_description),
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
        // The only action: its id is R.id.ok but its title is the "next" string.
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
        // Any other action id does nothing.
        if (action.id.toInt() == R.id.ok) {
            val intent = Intent(requireContext(), InitialActivity::class.java)
            // CLEAR_TASK together with NEW_TASK drops the existing task, so Back cannot return to
            // the sign-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }
}
