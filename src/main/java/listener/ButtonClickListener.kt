package listener

import android.view.View
import com.draratro.dtv.smarthome.common.util.dialog.ButtonDialogFragment
import com.draratro.dtv.smarthome.common.util.dialog.ButtonDialogFragment.Companion.ClickButtonType

/**
 * Click listener of the button dialog's buttons: index 0 is the first button, any other the second.
 * Records which button was clicked, then dismisses the dialog.
 */
class ButtonClickListener(private val fragment: ButtonDialogFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.clickButtonType = if (index == 0) ClickButtonType.FIRST else ClickButtonType.SECOND
        fragment.dismiss()
    }
}
