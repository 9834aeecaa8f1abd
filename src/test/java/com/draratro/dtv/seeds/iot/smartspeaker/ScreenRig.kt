/*
 * Shared Robolectric helpers for the smart-speaker tests. startCloud runs a CloudStandIn, and
 * settle lets work on other threads finish and then drains the main looper. screen returns the nav
 * host's primary fragment, click fires one of its guided actions and then settles, and texts
 * gathers what the screen shows.
 */
package com.draratro.dtv.seeds.iot.smartspeaker

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.draratro.dtv.seeds.iot.R
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn

/** Drives the screens: the cloud stand-in on 127.0.0.1:8088, the looper, the nav host's current screen and its actions. */
object ScreenRig {
    fun startCloud(): CloudStandIn = CloudStandIn().apply { start() }

    /**
     * Twenty rounds of a 50 ms sleep followed by a main-looper idle give background work about one
     * second to post its results back to the main thread.
     */
    fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun screen(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    fun click(activity: FragmentActivity, id: Int) {
        val step = screen(activity) as GuidedStepSupportFragment
        step.onGuidedActionClicked(step.findActionById(id.toLong()))
        settle()
    }

    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        // The walk is depth-first, and a view that is not visible skips its whole subtree, so
        // hidden screens add no text.
        if (view.visibility != View.VISIBLE) return
        (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { out.add(it.toString()) }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
