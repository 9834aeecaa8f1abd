/*
 * Shows a settings pane for the assistant. The view model's plugin name, tutorial text, settings
 * text and FAQ URL are combined into one FaqContent and rendered, and the URL is drawn as a QR
 * code bitmap. A loading overlay fades in and out while this happens. The content container stays
 * invisible until loading has stopped and the view model's ready flag is true. Every collector
 * reads the nullable binding with !!, so it must only run between onCreateView and onDestroyView.
 * Focus listeners go on the focusable children, and savedFocusIndex, also returned by get(), is
 * used to restore focus on resume.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa

import app.setting.ui.AlexaClickListener
import app.setting.ui.AlexaFocusChangeListener
import app.setting.ui.FocusNavigationKeyListener
import app.setting.ui.HiltBaseFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter as BarcodeEncoder
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.util.LoadingViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import app.binding.AlexaAssistantBinding
import app.fragment.FragmentObserver
import app.callback.IntegerSupplier
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger as Logger2

class AlexaAssistantFragment : HiltBaseFragment(), IntegerSupplier {

    /**
     * Scoped to the activity, so its focus state is shared with other fragments of the same
     * activity.
     */
    val focusViewModel: FocusViewModel by activityViewModels()
    val loadingViewModel: LoadingViewModel by viewModels()
    val alexaAssistantViewModel: AlexaAssistantViewModel by viewModels()
    /**
     * Set at the end of view creation and cleared in onDestroyView; any access outside that window
     * throws through the !! uses.
     */
    @JvmField var binding: AlexaAssistantBinding? = null
    @JvmField var settingDeviceFragment: SettingDeviceFragment? = null
    /**
     * Index into the container's children; when non-null it is focused again in onResume and
     * reported through get().
     */
    @JvmField var savedFocusIndex: Int? = null
    /**
     * Filled only while still null, so it keeps the first focusable index it is given and keeps it
     * across later view creations.
     */
    @JvmField var firstFocusIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("onCreate")
        // Lets the view model react to this fragment's lifecycle events.
        lifecycle.addObserver(alexaAssistantViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewLifecycleOwner.launchRepeatOnStarted {
            loadingViewModel.overlayVisibleFlow.collect(LoadingVisibilityCollector(this@AlexaAssistantFragment))
        }

        viewLifecycleOwner.launchRepeatOnStarted {
            // combine waits until both flows have emitted once, then emits a pair each time either
            // flow changes.
            combine(
                loadingViewModel.overlayVisibleFlow,
                alexaAssistantViewModel.ready
            ) { visible, summary -> visible to summary }
                .collect(ControlVisibilityCollector(this@AlexaAssistantFragment))
        }

        val b = AlexaAssistantBinding.inflate(inflater, container, false)

        b.container.apply {
            settingDeviceContent = this@AlexaAssistantFragment
            val focusChangeListener = AlexaFocusChangeListener(this@AlexaAssistantFragment)
            for (index in 0 until childCount) {
                val view = getChildAt(index)
                if (view.isFocusable) {
                    view.onFocusChangeListener = focusChangeListener
                    // Example: if children 0 and 1 are not focusable and child 2 is, this stays 2
                    // even after children 3 and 4 are visited.
                    firstFocusIndex = firstFocusIndex ?: index
                    // Each focusable child gets its own listener that carries its index and the
                    // container it belongs to.
                    view.setOnKeyListener(FocusNavigationKeyListener(this@AlexaAssistantFragment, index, this, 0))
                }
            }
        }

        binding = b
        // Loading starts before any content arrives, so the overlay shows first and the control
        // collector keeps the container hidden.
        loadingViewModel.startLoading()

        binding!!.container.isInvisible = true

        // Uses plain launch rather than repeat-on-started, so this collection runs until the
        // view's lifecycle is destroyed, not just while the fragment is started.
        viewLifecycleOwner.lifecycleScope.launch {
            combine(
                alexaAssistantViewModel.pluginNameState,
                alexaAssistantViewModel.tutorialText,
                alexaAssistantViewModel.settingsText,
                alexaAssistantViewModel.faqUrl
            ) { pluginName, tutorialText, settingsText, faqUrl ->
                FaqContent(pluginName, tutorialText, settingsText, faqUrl)
            }.collect(FaqContentCollector(this@AlexaAssistantFragment))
        }

        // Called after the collectors above are registered.
        alexaAssistantViewModel.start()

        // On each focus state change the pane opens to accessibility and takes the focus back when
        // the content pane has the focus (1), and hides its views from accessibility otherwise.
        focusViewModel.focusState.observe(viewLifecycleOwner, FragmentObserver(5, this))

        // The settings screen sits two fragment levels above this one
        settingDeviceFragment = parentFragment?.parentFragment as SettingDeviceFragment

        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropped before the super call so collectors that run later do not touch views of a
        // destroyed hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        // The saved index must be a valid child position in the container, or the indexed get
        // throws.
        savedFocusIndex?.let { index ->
            binding!!.container[index].requestFocus()
        }
    }

    override fun get(): Int? {
        return savedFocusIndex
    }

    class LoadingVisibilityCollector(private val fragment: AlexaAssistantFragment) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            when (value) {
                true -> {
                    fragment.binding!!.loadingView.apply {
                        alpha = 0f
                        isVisible = true
                        // The listener is set to null to remove the hiding listener left by an
                        // earlier fade-out; that listener would otherwise fire again at the end of
                        // this fade-in and hide the view.
                        animate().alpha(1f).setDuration(100).setListener(null)
                    }
                }
                else -> {
                    fragment.binding!!.loadingView.apply {
                        animate()
                            .alpha(0f)
                            .setDuration(200)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // The view is hidden only once the 200 ms fade has finished,
                                    // so the fade stays visible.
                                    isVisible = false
                                }
                            })
                    }
                }
            }
        }
    }

    class ControlVisibilityCollector(private val fragment: AlexaAssistantFragment) :
        FlowCollector<Pair<Boolean, Boolean>> {
        override suspend fun emit(value: Pair<Boolean, Boolean>) {
            val (isLoading, isApplicationAvailable) = value

            // Example: (false, true) shows the container, while (true, true) and (false, false)
            // both leave it invisible but still taking up layout space.
            fragment.binding!!.container.isInvisible = !(!isLoading && isApplicationAvailable)
        }
    }

    /**
     * Filled in order from pluginName, tutorialText, settingsText and faqUrl, so title is never
     * null but the other three may be.
     */
    data class FaqContent(
        val title: String,
        val commandText: String?,
        val languageText: String?,
        val faqUrl: String?
    )

    class FaqContentCollector(private val fragment: AlexaAssistantFragment) :
        FlowCollector<FaqContent> {
        override suspend fun emit(value: FaqContent) {
            val (title, command, language, faqUrl) = value

            fragment.binding!!.title.text = title

            // A null text leaves that container's visibility as it already was.
            if (command !== null) {
                fragment.binding!!.voiceSearchTutorial.text = command
                fragment.binding!!.voiceSearchTutorialContainer.isVisible = true
            }

            if (language !== null) {
                fragment.binding!!.voiceSearchSettings.text = language
                fragment.binding!!.voiceSearchSettingsContainer.isVisible = true
            }

            // The flag is read each time content is emitted, not taken from the combined flow.
            if (fragment.alexaAssistantViewModel.isFaqAvailable) {
                fragment.binding!!.faqContainer.isVisible = true
                Logger2.debug("faqUrl=${faqUrl}")
                // Any failure in encoding or in building the bitmap is only logged, and the image
                // and content description are left as they were.
                runCatching {
                    BarcodeEncoder().encode(
                        faqUrl,
                        BarcodeFormat.QR_CODE,
                        fragment.resources.getDimensionPixelSize(R.dimen.alexaFaqUrlQrCodeImageWidth),
                        fragment.resources.getDimensionPixelSize(R.dimen.alexaFaqUrlQrCodeImageHeight),
                        mapOf(EncodeHintType.MARGIN to 0)
                    )
                }.mapCatching { bitMatrix ->
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    // One int per module, in row-major order; a 200 by 200 matrix needs 40000
                    // entries.
                    val pixels = IntArray(width * height)

                    for (y in 0 until height) {
                        // Start of row y in the flat array; for example y = 3 and width 200 gives
                        // 600.
                        val offset = y * width
                        for (x in 0 until width) {
                            pixels[offset + x] = when (bitMatrix[x, y]) {
                                true -> BLACK
                                else -> WHITE
                            }
                        }
                    }
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                        // The stride equals width because the array has no padding between rows.
                        setPixels(pixels, 0, width, 0, 0, width, height)
                    }
                }.onSuccess { bitmap ->
                    fragment.binding!!.faqUrlQrcodeImage.setImageBitmap(bitmap)
                    fragment.binding!!.faqContainer.contentDescription =
                        fragment.requireContext().getString(R.string.faq_page_description)
                }.onFailure { e ->
                    Logger2.warn("BarcodeEncoder#encodeBitmap is failed.")
                    Logger2.error(e)
                }
            } else {
                // isInvisible keeps the FAQ block's layout space, unlike isVisible = false.
                fragment.binding!!.faqContainer.isInvisible = true
            }

            // Ending loading here hides the overlay, and together with a true ready flag this
            // makes the container visible.
            fragment.loadingViewModel.stopLoading()

            // The listeners are set again on each emission and replace the earlier ones; the
            // number 0 to 4 tells which row was clicked.
            fragment.binding!!.seeCommandContainer.setOnClickListener(AlexaClickListener(fragment, 0))
            fragment.binding!!.voiceSearchTutorialContainer.setOnClickListener(AlexaClickListener(fragment, 1))
            fragment.binding!!.voiceSearchSettingsContainer.setOnClickListener(AlexaClickListener(fragment, 2))
            fragment.binding!!.disablingVoiceControlContainer.setOnClickListener(AlexaClickListener(fragment, 3))
            fragment.binding!!.supportedLanguageContainer.setOnClickListener(AlexaClickListener(fragment, 4))
        }
    }
}
