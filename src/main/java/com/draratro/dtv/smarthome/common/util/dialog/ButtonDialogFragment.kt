/*
 * Shows a dialog with a title, a detail text, an optional icon and one or two buttons, all taken
 * from the fragment arguments. onCreateView inflates the layout and builds the binding by hand;
 * onViewCreated fills the views and sets focus. It also wires a
 * SuppressAccessibilityEventViewModel that keeps accessibility events suppressed until a delay
 * after setup. Back and gamepad B keys close the dialog. On destruction, the value left in
 * clickButtonType is sent as a fragment result to every fragment of the parent manager and to the
 * first child of each.
 */
package com.draratro.dtv.smarthome.common.util.dialog

import accessibility.AccessibilityDelegate
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.binding.ButtonDialogBinding as SelectAccountGuidanceBinding
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import listener.ButtonClickListener

class ButtonDialogFragment : DialogFragment(), View.OnUnhandledKeyEventListener {
    private lateinit var binding: SelectAccountGuidanceBinding
    /**
     * Read only in onDestroy, where its enum name is sent; if nothing changes it, NONE is
     * reported.
     */
    var clickButtonType: ClickButtonType = ClickButtonType.NONE

    companion object {
        const val NO_FLAGS = 0
        enum class ClickButtonType {
            NONE,
            FIRST,
            SECOND
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent, so the container's layout params are not applied and the view
        // is returned unattached for the dialog to host.
        val view = layoutInflater.inflate(R.layout.fragment_button_dialog, null, false)

        // Looks up a required child view and fails when the layout lacks it
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // The root must be a ConstraintLayout or the cast throws; each of the five children is
        // required, so a layout missing one fails here with that resource name in the message.
        binding = SelectAccountGuidanceBinding(
            view as ConstraintLayout,
            requireChild<TextView>(R.id.dialog_detail),
            requireChild<ImageView>(R.id.dialog_image),
            requireChild<TextView>(R.id.dialog_title),
            requireChild<Button>(R.id.first_button),
            requireChild<Button>(R.id.second_button)
        )

        return view
    }

    /**
     * Runs after super, so the result goes out as the fragment is destroyed, e.g.
     * {"request_key_button_type": "FIRST"} under the key "request_key_dismiss".
     */
    override fun onDestroy() {
        super.onDestroy()
        sendResultToChildren(
            bundleOf(
                "request_key_button_type" to clickButtonType.name
            ),
            "request_key_dismiss"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.addOnUnhandledKeyEventListener(this)
        // A non-empty pane title marks the root as an accessibility pane; a single space keeps it
        // from carrying readable text.
        binding.root.accessibilityPaneTitle = " "
        dialog?.window?.attributes
            ?.windowAnimations = R.style.DialogAnimation

        // If the title, detail or first-button text argument is missing, setup stops here: texts
        // and listeners stay unset and no suppression view model is created.
        val title = arguments?.getString("args_key_title") ?: return
        val detail = arguments?.getString("args_key_detail") ?: return
        val firstButtonText = arguments?.getString("args_key_first_button_text") ?: return
        val secondButtonText = arguments?.getString("args_key_second_button_text")
        // The icon and first-button focus both default to true, whether the key is absent or there
        // are no arguments at all.
        val isShowIcon = arguments?.getBoolean("args_key_is_show_icon", true) ?: true
        val shouldDefaultFocusFirstButton =
            arguments?.getBoolean("args_key_should_default_focus_first_button", true) ?: true

        // Setup view
        binding.dialogTitle.text = title
        binding.dialogDetail.text = detail

        if (!isShowIcon) {
            binding.dialogImage.visibility = View.GONE
        }

        //  Re-enable suppression whenever the view lifecycle is created
        val suppressAccessibilityEventViewModel: SuppressAccessibilityEventViewModel by viewModels()
        // The view model is scoped to the fragment and outlives the view, while the observer
        // follows the view lifecycle, so each recreated view resets isSuppressed to true on
        // ON_CREATE.
        viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityEventViewModel)

        //  Setup first button listener and text
        binding.firstButton.text = firstButtonText
        // The listener receives this dialog and 0 here, and 1 for the second button.
        binding.firstButton.setOnClickListener(ButtonClickListener(this, 0))

        //  Setup second button listener and text
        if (secondButtonText != null) {
            binding.secondButton.text = secondButtonText
            binding.secondButton.setOnClickListener(ButtonClickListener(this, 1))
        } else {
            // Without second-button text the button is hidden and gets no listener, leaving a
            // single-button dialog.
            binding.secondButton.visibility = View.GONE
        }

        //  Default focus first button
        val buttonToFocus = if (shouldDefaultFocusFirstButton) binding.firstButton else binding.secondButton
        buttonToFocus.requestFocus()

        if (CoroutineUtils.isAccessibilityEnabled(requireContext()) ||
            CoroutineUtils.isTouchExplorationEnabled(requireContext())
        ) {
            // Replaces any delegate already set on the focused button with one built on the view
            // model's suppression flag.
            ViewCompat.setAccessibilityDelegate(
                buttonToFocus,
                AccessibilityDelegate(suppressAccessibilityEventViewModel)
            )
            // With title "A", detail "B" and focused button "OK", the announced text is "A\nB" and
            // the content description is "A\nB\nOK".
            val titleAndDetail = "$title\n$detail"
            val contentDescription = "$titleAndDetail\n${buttonToFocus.text}"
            CoroutineUtils.announce(requireContext(), titleAndDetail, contentDescription)
        }

        // With the defaults, isSuppressed becomes false one second after setup; the coroutine runs
        // in viewModelScope, so it is cancelled only when the view model is cleared.
        suppressAccessibilityEventViewModel.setSuppressWithDelay()
    }

    private fun sendResultToChildren(bundle: Bundle, requestKey: String) {
        // The list includes this dialog itself; only the first child of each fragment gets the
        // result, not deeper or later children.
        parentFragmentManager.fragments.forEach {
            it.setFragmentResult(requestKey, bundle)
            it.childFragmentManager.fragments.firstOrNull()?.setFragmentResult(requestKey, bundle)
        }
    }

    override fun onUnhandledKeyEvent(v: View?, event: KeyEvent?): Boolean {
        val keyDownEventHandled = false

        // A null event matches no branch and falls through to return false.
        when (event?.keyCode) {
            KeyEvent.KEYCODE_BUTTON_B,
            KeyEvent.KEYCODE_BACK -> {
                event?.let {
                    // The key is consumed on both down and up, but dismiss runs only on ACTION_UP,
                    // so one press closes the dialog once.
                    if (it.action == KeyEvent.ACTION_UP) {
                        dismiss()
                    }
                }
                return true
            }
        }
        // Other keys are reported unhandled so normal dispatch continues.
        return keyDownEventHandled
    }
}
