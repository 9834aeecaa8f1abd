/*
 * Defines a frame layout that inflates the loading_view layout into itself and blocks focus from
 * reaching that inflated content.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import com.draratro.dtv.seeds.iot.R

class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
    init {
        LayoutInflater.from(context).inflate(R.layout.loading_view, this)
        // Fails at construction if the inflated layout lacks progressBar, naming the missing ID in
        // the exception.
        if (ViewBindings.findChildViewById<ProgressBar>(this, R.id.progressBar) == null) {
            val resourceName = resources.getResourceName(R.id.progressBar)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
}
