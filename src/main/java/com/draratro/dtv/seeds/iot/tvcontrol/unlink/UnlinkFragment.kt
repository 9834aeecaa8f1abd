package com.draratro.dtv.seeds.iot.tvcontrol.unlink

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.draratro.dtv.seeds.iot.R
import common.OneShotObserver

/**
 * The unlink step: unlinks the TV, then ends as the activity's extras ask (EXTRA_NAVIGATE_UNLINK_DONE
 * shows the unlink-done message, EXTRA_EXIT_APP exits the app) with RESULT_OK.
 */
class UnlinkFragment : Fragment(R.layout.fragment_progressing) {

    private val viewModel: DeviceUnlinkViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.unlinkedEvent.observe(viewLifecycleOwner, OneShotObserver<Unit> {
            val activity = requireActivity()
            activity.setResult(Activity.RESULT_OK)
            if (activity.intent.getBooleanExtra("EXTRA_NAVIGATE_UNLINK_DONE", false)) {
                Toast.makeText(activity, R.string.unlink_done, Toast.LENGTH_LONG).show()
            }
            // finishAffinity() can't deliver a result; removing the task ends the app and still hands it over.
            if (activity.intent.getBooleanExtra("EXTRA_EXIT_APP", false)) activity.finishAndRemoveTask() else activity.finish()
        })
        viewModel.unlink()
    }
}
