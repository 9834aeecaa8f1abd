package com.draratro.dtv.smarthome.common.util.accessibility

import accessibility.AccessibilityDelegate
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.Duration

/**
 * ViewModel used to control the timing of disabling accessibility events on the Dialog and other views.
 * This is used by the ButtonDialogFragment.
 */
class SuppressAccessibilityEventViewModel(application: Application) :
    AndroidViewModel(application), LifecycleObserver {
    /**
     * Starts true so events stay suppressed until setSuppressWithDelay lifts them.
     */
    var isSuppressed = true

    /**
     * Used to delay disabling the accessibility event suppression flag
     */
    fun setSuppressWithDelay(delay: Duration = Duration.ofSeconds(1), isSuppressed: Boolean = false) {
        // Runs in viewModelScope and is cancelled when the ViewModel is cleared; each call starts
        // its own timer, and the last to finish sets the value.
        viewModelScope.launch {
            delay(delay.toMillis())
            this@SuppressAccessibilityEventViewModel.isSuppressed = isSuppressed
        }
    }

    /**
     * Used to enable accessibility event suppression on the onCreateView() step
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreateView() {
        // Runs on ON_CREATE of whichever lifecycle observes this, so a recreated view is
        // suppressed again.
        isSuppressed = true
    }

    /**
     * Suppresses accessibility events now and lifts the suppression after the duration.
     */
    fun suppress(duration: Duration = Duration.ofSeconds(1)) {
        isSuppressed = true
        setSuppressWithDelay(duration)
    }

    /**
     * Sets the suppressing delegate on the view and every descendant that has no delegate of its own.
     */
    fun addAccessibilityRecursively(view: View) {
        if (!ViewCompat.hasAccessibilityDelegate(view)) {
            ViewCompat.setAccessibilityDelegate(view, AccessibilityDelegate(this))
        }
        if (view is ViewGroup) {
            view.children.forEach { addAccessibilityRecursively(it) }
        }
    }
}
