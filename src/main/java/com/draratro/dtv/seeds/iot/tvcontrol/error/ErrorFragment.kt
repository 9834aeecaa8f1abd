/*
 * Error screen whose Close and Back behaviour is read from its arguments each time an action or
 * key event arrives, so nothing is kept in fields. Close maps the sealed ActionOnClose argument to
 * an activity or navigation call. dispatchKeyEvent returns whether the Back key was consumed.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.error

import android.os.Bundle
import android.view.KeyEvent
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.draratro.dtv.seeds.iot.R
import common.KeyEventDispatcher
import java.io.Serializable
import logging.Logger

/**
 * Error screen: shows the "description" argument with a Close action. Close runs the
 * "actionOnClose" argument; Back runs "actionOnBack" when given, else it is left to the activity.
 */
class ErrorFragment : BaseFragment(), KeyEventDispatcher {

    sealed class ActionOnClose : Serializable {
        /** Closes every activity of the task: the app exits. */
        data object ExitApp : ActionOnClose()

        /** Goes back to the previous destination. */
        data object PopBackStack : ActionOnClose()

        /** Finishes the activity with resultCode as its result. */
        data class FinishActivityWithSetResult(val resultCode: Int = 1) : ActionOnClose()
    }

    enum class ActionOnBack {
        FINISH_ACTIVITY
    }

    /**
     * A missing argument shows an empty guidance title.
     */
    private val description: String
        get() = arguments?.getString("description").orEmpty()

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(description, null, null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId(): Int = R.layout.guidance_sonysmarthome_standard
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(context)
                .id(R.id.close.toLong())
                .title(R.string.close)
                .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // Only the Close action is handled; a null action or any other id does nothing.
        if (action?.id?.toInt() != R.id.close) return
        // A missing argument, or one of another type, becomes null and is handled like
        // PopBackStack.
        val actionOnClose = arguments?.getSerializable("actionOnClose") as? ActionOnClose
        Logger.info("ErrorFragment closed: $actionOnClose")
        when (actionOnClose) {
            is ActionOnClose.ExitApp -> requireActivity().finishAffinity()
            is ActionOnClose.PopBackStack -> findNavController().popBackStack()
            is ActionOnClose.FinishActivityWithSetResult -> requireActivity().run {
                // resultCode is 1 when the argument was built without one.
                setResult(actionOnClose.resultCode)
                finish()
            }
            null -> findNavController().popBackStack()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK) return false
        // Without actionOnBack the key is not consumed, so the activity handles Back.
        val actionOnBack = arguments?.getSerializable("actionOnBack") as? ActionOnBack ?: return false
        // Both down and up events are consumed, but finish runs only on the up event, so one press
        // finishes once.
        if (event.action == KeyEvent.ACTION_UP && actionOnBack == ActionOnBack.FINISH_ACTIVITY) {
            requireActivity().finish()
        }
        return true
    }
}
