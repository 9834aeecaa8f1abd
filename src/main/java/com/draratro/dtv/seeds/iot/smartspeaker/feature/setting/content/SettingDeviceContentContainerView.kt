/*
 * Narrows left and right focus entry into this layout to one child: the child at the index the
 * supplier returns, or else the first focusable child. Every other direction uses the normal
 * ConstraintLayout search.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.IntegerSupplier

/**
 * Container view for the content of Setting Device.
 */
class SettingDeviceContentContainerView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * The content of Setting Device that is used for focusing.
     */
    lateinit var settingDeviceContent: IntegerSupplier

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        // Grouped as (neither left nor right) or null list, so vertical and tab-order searches
        // keep the default.
        if ((direction != View.FOCUS_RIGHT) && (direction != View.FOCUS_LEFT) || views == null) {
            super.addFocusables(views, direction, focusableMode)
            return
        }

        // settingDeviceContent is lateinit, so it must be assigned before any left or right search
        // reaches here.
        val focus = settingDeviceContent.get()
        if (focus != null) {
            views.add(getChildAt(focus))
        } else {
            // focus first focusable child.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.isFocusable) {
                    views.add(child)
                    return
                }
            }
            super.addFocusables(views, direction, focusableMode)
        }
    }
}
