/*
 * Shows a leanback guided-step screen that asks the user to confirm unlinking, with a confirm
 * action and a cancel action. onCreateView restyles the base view and fills in the spanned text
 * from buildDescription. It then announces the title, description and first action, and starts the
 * view model's delayed suppression. The actions stylist gives each action row an
 * AccessibilityDelegate built on that same view model. Confirm navigates to the unlink
 * destination, and cancel finishes the host activity with RESULT_CANCELED.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.unlink

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import app.unlink.UnlinkConfirmationFragmentBase
import accessibility.AccessibilityDelegate
import androidx.core.view.ViewCompat
import javax.inject.Inject
import common.FeatureFlagProvider
import logging.Logger
import androidx.navigation.fragment.NavHostFragment

class UnlinkConfirmationFragment : UnlinkConfirmationFragmentBase() {

    /**
     * One fragment-scoped instance is shared by the view lifecycle observer, the delayed
     * suppression call and every row's AccessibilityDelegate.
     */
    private val viewModel: SuppressAccessibilityEventViewModel by viewModels()
    @Inject
    lateinit var featureFlagProvider: FeatureFlagProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Tied to the view lifecycle rather than the fragment's, so it follows each creation and
        // destruction of the view.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        view.findViewById<View>(R.id.content_frame).setBackgroundColor(view.resources.getColor(R.color.default_background, null))
        // Zero elevation on both action panels removes their shadows over the content frame.
        view.findViewById<View>(R.id.action_fragment).elevation = 0.0f
        view.findViewById<View>(R.id.action_fragment_background).elevation = 0.0f

        (view.findViewById<View>(R.id.guidance_description) as TextView).text = buildDescription()

        // The description is joined as plain text, so the bullet spans are dropped from the spoken
        // strings. buildDescription runs a second time here, repeating the package lookup.
        val title = getString(R.string.unlink_confirmation_title)
        val speechText = title + "\n" + buildDescription()
        // Actions are already built by the time the view is made, so index 0 is the confirm action
        // that onCreateActions adds first.
        val speechTextWithAction = speechText + "\n" + actions[0].title
        CoroutineUtils.announce(requireContext(), speechText, speechTextWithAction)

        viewModel.setSuppressWithDelay()

        return view
    }

    /**
     * Keep confirm first: onCreateView reads actions[0] for the announcement, and the ids select
     * the branch in onGuidedActionClicked.
     */
    override fun onCreateActions(actions: ArrayList<GuidedAction>) {
        actions.add(
            GuidedAction.Builder(context)
                .id(R.id.ok.toLong())
                .title(R.string.unlink_confirmation_unlink)
                .multilineDescription(true)
                .build()
        )
        actions.add(
            GuidedAction.Builder(context)
                .id(R.id.cancel.toLong())
                .title(R.string.cancel)
                .multilineDescription(true)
                .build()
        )
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guidedactions_item
            }

            override fun onProvideLayoutId(): Int {
                return R.layout.guidedactions
            }

            /**
             * Runs each time a row is bound, so recycled rows also get the three-line title limit
             * and a fresh delegate.
             */
            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                vh.titleView.maxLines = 3
                ViewCompat.setAccessibilityDelegate(vh.itemView, AccessibilityDelegate(viewModel))
            }
        }
    }

    /**
     * Guidance takes only a plain String description, so the spanned bullet text is set straight
     * on the TextView in onCreateView.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.unlink_confirmation_title),
            null,
            null,
            null
        )
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return UnlinkGuidanceStylist()
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action, or any id other than ok or cancel, does nothing.
        if (action == null) return
        Logger.info("onGuidedActionClicked action: ${action.title}")

        when (action.id.toInt()) {
            R.id.ok -> {
                NavHostFragment.findNavController(this).navigate(
                    R.id.action_unlink_confirmation_fragment_to_unlink_fragment,
                    null,
                    null
                )
            }

            R.id.cancel -> {
                val cancelActivity = requireActivity()
                // The result is set before finish so the calling activity receives
                // RESULT_CANCELED.
                cancelActivity.setResult(DEFAULT_RESULT)
                cancelActivity.finish()
            }
        }
    }

    override fun onFinishGuidedStep() {
        // 遷移先でパラメータが必要な場合はここで渡す.
    }

    /**
     * There are two cases. When the lookup returns null, the text is the base description plus one
     * bullet line. Otherwise it is the alternate description, the same bullet line, and a second
     * bullet with the app's label. Each bulleted piece follows a newline, so
     * SPAN_EXCLUSIVE_EXCLUSIVE makes each BulletSpan cover only its own appended line. The builder
     * is copied into an immutable SpannedString.
     */
    fun buildDescription(): SpannedString {
        val applicationInfo = extractApplicationInfo(APP_PACKAGE_NAME)
        // 注入済みであることを前提とする.
        featureFlagProvider
        return if (null == applicationInfo) {
            SpannableStringBuilder()
                .apply {
                    append(getString(R.string.unlink_confirmation_description))
                    append("\n")
                    append(
                        getString(R.string.unlink_confirmation_description_alexa),
                        BulletSpan(resources.getInteger(R.integer.bullet_span_gap_width)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                .let { SpannedString(it) }
        } else {
            SpannableStringBuilder()
                .apply {
                    append(getString(R.string.unlink_confirmation_description_enable_hec))
                    append("\n")
                    append(
                        getString(R.string.unlink_confirmation_description_alexa),
                        BulletSpan(resources.getInteger(R.integer.bullet_span_gap_width)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append("\n")
                    append(
                        applicationInfo.loadLabel(context?.packageManager!!),
                        BulletSpan(resources.getInteger(R.integer.bullet_span_gap_width)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                .let { SpannedString(it) }
        }
    }

    /**
     * Returns null when the fragment has no context, when the package has no leanback launch
     * intent, or when getApplicationInfo throws. runCatching turns any exception, such as an
     * unknown package name, into null.
     */
    private fun extractApplicationInfo(packageName: String): ApplicationInfo? {

        // Leanbackランチャーから起動できる場合のみアプリ情報を取得する.
        val packageManager = context?.packageManager ?: return null
        packageManager.getLeanbackLaunchIntentForPackage(packageName)
            ?: return null

        return runCatching { packageManager.getApplicationInfo(packageName, 0) }
            .getOrNull()
    }

    /**
     * Only replaces the guidance layout and keeps all other GuidanceStylist behaviour.
     */
    class UnlinkGuidanceStylist : GuidanceStylist() {
        override fun onProvideLayoutId(): Int {
            return R.layout.guidance_sonysmarthome_standard
        }
    }

    companion object {
        /**
         * Sent by the cancel action, so the caller sees the same result as a back-out.
         */
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED
        private const val APP_PACKAGE_NAME = "com.draratro.dtv.braviachat"
    }
}
