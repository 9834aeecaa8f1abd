/*
 * Shows the dialog screen. onCreate binds the layout, wires the button and announces the title,
 * message and button text while the view model suppresses accessibility events. onResume adds a
 * SlideInLayoutListener to the root view once, with animationPending marking the dialog as shown.
 * The button and the back press both run dismissWithAnimation, which slides the root down off
 * screen and finishes the activity when the animation ends.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui

import accessibility.AccessibilityDelegate
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import app.binding.JalbeVikDialogBinding
import app.braledex.InjectableActivity
import app.braledex.SlideInLayoutListener
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import logging.Logger as Logger2

class JalbeVikDialogActivity : InjectableActivity() {

    private val viewModel by viewModels<SuppressAccessibilityEventViewModel>()

    private lateinit var binding: JalbeVikDialogBinding

    /**
     * ダイアログを表示中か否か
     */
    private var animationPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger2.log("onCreate")
        title = " "

        viewModel.isSuppressed = true

        binding = DataBindingUtil.setContentView<JalbeVikDialogBinding>(
            this,
            R.layout.voice_portal_dialog
        ).apply {
            button.setOnClickListener { dismissWithAnimation() }
            ViewCompat.setAccessibilityDelegate(button, AccessibilityDelegate(viewModel))
        }

        announceTextForAccessibility()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }

    override fun onResume() {
        super.onResume()
        // The flag keeps a later resume, such as returning from another screen, from adding a
        // second slide-in listener.
        if (!animationPending) {
            animationPending = true
            binding.root.run {
                viewTreeObserver.addOnGlobalLayoutListener(
                    SlideInLayoutListener(this@JalbeVikDialogActivity, this)
                )
            }
        }
    }

    private fun dismissWithAnimation() {
        // The first call clears the flag, so repeat taps or back presses during the slide-out do
        // nothing.
        if (animationPending) {
            animationPending = false
            binding.root.run {
                // Example: on a 1080-pixel display with a 400-pixel root, the view starts at
                // translationY 680 and moves to 1080 over 450 ms, ending fully below the screen.
                val displayHeight =
                    this@JalbeVikDialogActivity.resources.displayMetrics.heightPixels.toFloat()
                translationY = displayHeight - this.height
                animate()
                    .translationY(displayHeight)
                    .setDuration(450L)
                    .setInterpolator(DecelerateInterpolator(1.5F))
                    .withStartAction(Runnable { })
                    .withEndAction(
                        Runnable {
                            finish()
                        })
            }
        }
    }

    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        dismissWithAnimation()
    }

    private fun announceTextForAccessibility() {
        // The title and message text is passed twice, the second time with the button label
        // appended.
        val messageText = binding.run {
            "${title.text}\n${message.text}"
        }
        // タイトルとメッセージ、ボタンの文言を読み上げ用に渡す
        CoroutineUtils.announce(this, messageText, "$messageText\n${binding.button.text}")

        viewModel.setSuppressWithDelay()
    }

    companion object {
        const val RESULT_CANCELED = 0
    }
}
