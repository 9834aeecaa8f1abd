/*
 * Builds a scene overview guided-step screen whose guidance pane shows a title, a description and
 * two speech-balloon texts above a single close action. The guidance stylist fills binding when it
 * builds its view. onCreateView reads binding after super.onCreateView returns, joins those texts
 * with the close action's title and passes them to CoroutineUtils.announce. One viewModel is
 * shared by the view lifecycle observer and each action row's accessibility delegate. The close
 * action and the back button both navigate up, and binding is cleared in onDestroyView.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import accessibility.AccessibilityDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import app.binding.SceneOverviewGuidanceBinding as SelectAccountGuidanceBinding
import app.scene.edit.HiltSceneOverviewFragment
import logging.Logger as Logger2

/**
 * シーン概要画面
 */
class SceneOverviewFragment : HiltSceneOverviewFragment() {
    /**
     * DEFAULT_INDEX 0 points at the close action, the only entry onCreateActions adds.
     */
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to this fragment, so the lifecycle observer and every row delegate use the same
     * instance.
     */
    private val viewModel by viewModels<SuppressAccessibilityEventViewModel>()
    /**
     * Holds the guidance views only from the guidance stylist's onCreateView until onDestroyView;
     * outside that window it is null.
     */
    private var binding: SelectAccountGuidanceBinding? = null

    /** create処理 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.info("onCreate")
    }

    /** create view処理 */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // ビューのライフサイクルにアクセシビリティイベント抑制を連動させる
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        // 戻るボタンタップ時の処理
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            // The callback is registered with viewLifecycleOwner, so it is removed when the view
            // is destroyed and added again on each onCreateView.
            findNavController().navigateUp()
        }

        // The returned view must contain content_frame, action_fragment and
        // action_fragment_background, because findViewById results are used here without null
        // checks.
        val view = super.onCreateView(
            inflater,
            container,
            savedInstanceState,
        )
        view.findViewById<View>(R.id.content_frame)
            .setBackgroundColor(
                view.resources.getColor(
                    R.color.scene_overview_background,
                    null,
                )
            )
        // OVP上で、ボタンが半透明でかつ影で表示されないよう、
        // Elevationを0にして、影を無効化
        view.findViewById<View>(R.id.action_fragment).let {
            it.elevation = 0f
            // The action container is kept out of accessibility focus; the rows get their own
            // delegates in the actions stylist.
            it.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        view.findViewById<View>(R.id.action_fragment_background).elevation = 0f

        // binding!! throws if the guidance stylist has not built its view by now, so this must
        // come after super.onCreateView. title and speechBaloon2 are cast to TextView before their
        // text is read.
        val description = CoroutineUtils.concatTexts(
            (binding!!.title as TextView).text,
            binding!!.description.text,
            binding!!.speechBaloon1.text,
            (binding!!.speechBaloon2 as TextView).text
        )
        // Adds the first action's title to the description; if actions is empty,
        // actions[DEFAULT_INDEX] throws.
        val contentDescription = CoroutineUtils.concatTexts(
            description,
            actions[DEFAULT_INDEX].title
        )
        CoroutineUtils.announce(
            requireContext(),
            description,
            contentDescription
        )

        // Called only after the announcement has been issued.
        viewModel.setSuppressWithDelay()

        return view
    }

    /** destroy view処理 */
    override fun onDestroyView() {
        // Dropped before super.onDestroyView so the destroyed guidance views are not held past the
        // view's lifetime.
        binding = null
        super.onDestroyView()
    }

    /**
     * create actions処理
     *
     * @param actions actions
     */
    override fun onCreateActions(actions: ArrayList<GuidedAction>) {
        // A single close action is built, and its id is R.id.close stored as a Long;
        // onGuidedActionClicked converts it back with toInt to match.
        val label1 = getString(R.string.scene_overview_close)
        actions.add(
            GuidedAction.Builder(requireContext())
                .id(R.id.close.toLong())
                .title(label1)
                .multilineDescription(true)
                .build()
        )
    }

    /**
     * create actions stylist処理
     *
     */
    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onBindViewHolder(
                vh: GuidedActionsStylist.ViewHolder,
                action: GuidedAction,
            ) {
                super.onBindViewHolder(vh, action)
                // Titles may wrap to three lines; the action is also built with
                // multilineDescription set.
                vh.titleView.maxLines = 3
                // Rows are rebound as they are reused, so the delegate is set again on every bind
                // and always gets the shared viewModel.
                ViewCompat.setAccessibilityDelegate(
                    vh.itemView,
                    AccessibilityDelegate(viewModel)
                )
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guidedactions_item_scene_overview
            }

            override fun onProvideLayoutId(): Int {
                return R.layout.guidedactions_scene_overview
            }
        }
    }

    /**
     * create guidance stylist
     *
     */
    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            @Suppress("CyclomaticComplexMethod", "LongMethod")
            override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup,
                guidance: GuidanceStylist.Guidance,
            ): View {
                val view = super.onCreateView(
                    inflater,
                    container,
                    guidance,
                )
                // 見つからなかったビューのID
                var id = R.id.description
                // Looks up the views in a fixed order, and each lookup happens only if the one
                // before it succeeded. Before each lookup, id is set to the view being looked up,
                // so a failure reports that view. Example: if description is found but the
                // guideline is missing, id is guidance_guideline_horizontal when the exception is
                // thrown.
                val viewGuidance1 = ViewBindings.findChildViewById<TextView>(view, R.id.description)
                if (viewGuidance1 != null) {
                    id = R.id.guidance_guideline_horizontal
                    val viewGuidanceGuidelineHorizontal =
                        ViewBindings.findChildViewById<Guideline>(view, R.id.guidance_guideline_horizontal)
                    if (viewGuidanceGuidelineHorizontal != null) {
                        id = R.id.speech_baloon_1
                        val viewGuidance2 = ViewBindings.findChildViewById<TextView>(view, R.id.speech_baloon_1)
                        if (viewGuidance2 != null) {
                            id = R.id.speech_baloon_2
                            val viewGuidance3 = ViewBindings.findChildViewById<TextView>(view, R.id.speech_baloon_2)
                            if (viewGuidance3 != null) {
                                id = R.id.title
                                val viewTitle = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                if (viewTitle != null) {
                                    // The inflated root must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    val layout = view as ConstraintLayout
                                    binding = SelectAccountGuidanceBinding(
                                        layout,
                                        viewGuidance1,
                                        viewGuidanceGuidelineHorizontal,
                                        viewGuidance2,
                                        viewGuidance3,
                                        viewTitle,
                                    )
                                    return layout
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five views is missing; getResourceName turns id
                // into its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            }

            override fun onProvideLayoutId(): Int {
                // This layout must supply description, guidance_guideline_horizontal,
                // speech_baloon_1, speech_baloon_2 and title.
                return R.layout.guidance_scene_overview
            }
        }
    }

    /**
     * guided action clicked処理
     *
     * @param action action
     */
    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action is ignored.
        if (action != null) {
            Logger2.debug("onGuidedActionClicked action: ${action.title}")
            // Only R.id.close has a branch; any other id does nothing.
            when (action.id.toInt()) {
                R.id.close -> findNavController().navigateUp()
                else -> {}
            }
        }
    }

    /**
     * entrance transition prepare処理
     *
     */
    override fun onEntranceTransitionPrepare() {
    }
}
