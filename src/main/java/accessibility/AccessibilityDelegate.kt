package accessibility

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel

/**
 * Drops the accessibility events of the view it is set on while the view model's isSuppressed
 * flag is up, so the screen's own announcement is not interrupted by the focused view.
 */
class AccessibilityDelegate(private val viewModel: SuppressAccessibilityEventViewModel) :
    AccessibilityDelegateCompat() {

    override fun sendAccessibilityEvent(host: View, eventType: Int) {
        if (!viewModel.isSuppressed) {
            super.sendAccessibilityEvent(host, eventType)
        }
    }

    override fun onRequestSendAccessibilityEvent(
        host: ViewGroup,
        child: View,
        event: AccessibilityEvent
    ): Boolean {
        return !viewModel.isSuppressed && super.onRequestSendAccessibilityEvent(host, child, event)
    }
}
