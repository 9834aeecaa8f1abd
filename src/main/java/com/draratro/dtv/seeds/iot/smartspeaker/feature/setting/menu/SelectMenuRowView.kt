/*
 * Restyles a menu row when its focus changes. When enableReverseColorFilter is set, the ImageView
 * at child index 0 gets a color-inverting filter while focused. On gaining focus, its
 * AnimatedVectorDrawable, if it has one, starts. The TextView at index 1 switches between a taller
 * focused line height and a shorter unfocused one. Children of another type at those indexes are
 * ignored.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Rect
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class SelectMenuRowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var enableReverseColorFilter = false

    /**
     * Scaled by scaledDensity so the heights follow the font scale; at scaledDensity 2.0 the
     * focused height is 41 px and the unfocused height is 33 px.
     */
    private val focusedLineHeight = (context.resources.displayMetrics.scaledDensity * 20.5).toInt()
    private val unfocusedLineHeight = (context.resources.displayMetrics.scaledDensity * 16.5).toInt()

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        (getChildAt(0) as? ImageView)?.apply {
            // With the flag off, any existing filter is left in place rather than cleared.
            if (enableReverseColorFilter) {
                colorFilter = when (gainFocus) {
                    true -> ColorMatrixColorFilter(ColorMatrix(INVERT_MATRIX))
                    else -> null
                }
            }

            if (gainFocus) {
                (drawable as? AnimatedVectorDrawable)?.start()
            }
        }

        (getChildAt(1) as? TextView)?.apply {
            lineHeight = when (gainFocus) {
                true -> focusedLineHeight
                else -> unfocusedLineHeight
            }

            setLineSpacing(-4f, 1f)
        }
    }

    companion object {
        /**
         * In ColorMatrix terms each color channel c becomes 255 - c, while alpha is kept
         * unchanged.
         */
        private val INVERT_MATRIX = floatArrayOf(
            -1.0f, 0.0f, 0.0f, 0.0f, 255.0f, // change R
            0.0f, -1.0f, 0.0f, 0.0f, 255.0f, // change G
            0.0f, 0.0f, -1.0f, 0.0f, 255.0f, // change B
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f // change alpha
        )
    }
}
