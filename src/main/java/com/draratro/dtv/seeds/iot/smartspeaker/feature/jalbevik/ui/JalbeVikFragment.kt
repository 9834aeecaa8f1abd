/*
 * Runs a paged content screen backed by JalbeVikViewModel and the view model's repository.
 * onViewCreated registers LiveData observers and then calls viewModel.start. onResume refreshes
 * the device name and fetches the last watched channel. A non-null channel triggers a content
 * fetch, and the loaded content is bound into the pager. Any error replaces this destination with
 * the error screen. Back presses either leave the screen or open a dialog activity whose result
 * decides whether to leave. The binding lives only between onCreateView and onDestroyView, and
 * every binding!! access assumes it runs inside that window.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui

import accessibility.AccessibilityDelegate as SuppressAccessibilityDelegate
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import common.KeyEventDispatcher
import common.OneShotObserver
import app.binding.JalbeVikFragmentBinding
import logging.Logger
import app.braledex.InjectableFragment
import app.braledex.JalbeVikFragmentArgs
import java.io.Serializable

/**
 * Implements KeyEventDispatcher so a host can forward key events to dispatchKeyEvent below.
 */
class JalbeVikFragment : InjectableFragment(R.layout.fragment_voice_portal), KeyEventDispatcher {
    val viewModel: JalbeVikViewModel by viewModels()
    private val accessibilityViewModel: SuppressAccessibilityEventViewModel by viewModels()

    private val navArgs: JalbeVikFragmentArgs by navArgs()

    /**
     * Non-null only from the apply block in onCreateView until onDestroyView.
     */
    var binding: JalbeVikFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The same accessibilityViewModel is handed to the close button's delegate below, so it
        // follows the view lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(accessibilityViewModel)
        return JalbeVikFragmentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@JalbeVikFragment.viewModel

            // Selection announcements on the content view are swallowed while viewModel.content is
            // still null, so an empty pager is not announced.
            content.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityEvent(
                    host: View,
                    event: AccessibilityEvent
                ) {
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_SELECTED &&
                        this@JalbeVikFragment.viewModel.content.value == null
                    ) {
                        // Selection events are dropped until content has been loaded
                    } else {
                        super.onInitializeAccessibilityEvent(host, event)
                    }
                }
            }

            ViewCompat.setAccessibilityDelegate(
                closeButton,
                SuppressAccessibilityDelegate(
                    accessibilityViewModel
                )
            )
            // Assigned inside apply, before the root is returned, so binding is already set when
            // onViewCreated runs.
            binding = this
        }.root
    }

    override fun onDestroy() {
        // Lives in onDestroy rather than onDestroyView, so terminate runs once per fragment
        // instance, not each time the view is rebuilt.
        viewModel.terminate()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drop the reference so the view hierarchy can be released
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val deviceName = viewModel.deviceNameProvider.loadName()
        // Compares before assigning, so observers are not notified again when the name has not
        // changed.
        if (viewModel.deviceName.value != deviceName) {
            viewModel.deviceName.value = deviceName
        }
        // The result arrives through the lastWatchedChannel observer, which starts the content
        // fetch.
        viewModel.fetchLastWatchedChannel()

        // Gives the close button focus on every resume, including returning from the dialog
        // activity.
        binding!!.closeButton.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop: content is exposed to accessibility only while the fragment is
        // started.
        binding!!.content.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    override fun onStop() {
        super.onStop()
        // Hides content and all its descendants from accessibility services while stopped.
        binding!!.content.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.pager.viewPagerIndicator = binding!!.tabLayout

        // Hides the progress animation when a load begins; the content observer shows it again
        // once content arrives.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                // clear any progress bar animation if we are loading new content
                binding!!.progressBarAnimation.visibility = View.INVISIBLE
            }
        }

        // A null value is ignored, so the pager keeps whatever content it last showed.
        viewModel.content.observe(viewLifecycleOwner) { content ->
            if (content == null) return@observe

            binding!!.pager.bindContent(content)
            binding!!.progressBarAnimation.visibility = View.VISIBLE
        }
        viewModel.lastWatchedChannel.observe(viewLifecycleOwner) {
            it?.let {
                // The channel value itself is not passed on; any non-null value refetches content
                // for navArgs.pluginType.
                viewModel.fetchJalbeVikContent(navArgs.pluginType)
            }
        }

        viewModel.supportedLanguages.observe(viewLifecycleOwner) { languages ->
            if (languages.isNullOrEmpty()) return@observe

            // Uses selectedLanguageIndex, or 0 when it is unset. With two languages and index 3,
            // getOrNull yields null, and the description is formatted with a null argument.
            binding?.languageButton?.contentDescription =
                requireContext().getString(
                    R.string.desc_select_language,
                    languages.getOrNull(viewModel.selectedLanguageIndex.value ?: 0)?.let { getString(it.stringResId) }
                )

        }

        viewModel.selectedLanguageIndex.observe(viewLifecycleOwner) { index ->
            if (index != null) {
                // Every non-null index refetches content, so both a language change and a channel
                // update can start a fetch.
                viewModel.fetchJalbeVikContent(navArgs.pluginType)
                viewModel.supportedLanguages.value?.let { languages ->
                    val language = languages.getOrNull(index)

                    binding?.languageButton?.contentDescription =
                        requireContext().getString(R.string.desc_select_language, language?.let { getString(it.stringResId) })
                }
            }
        }

        // The Throwable itself is not inspected; the error screen always shows the fixed
        // not-available text.
        viewModel.error.observe(viewLifecycleOwner, OneShotObserver<Throwable> {
            val navController = findNavController()
            val description = getString(R.string.error_not_available)
            val actionOnClose: ErrorFragment.ActionOnClose = ErrorFragment.ActionOnClose.PopBackStack
            // Replace the current destination with the error screen
            val navOptions = findNavController().currentDestination?.let { destination ->
                NavOptions.Builder()
                    .setPopUpTo(destination.id, true)
                    .setEnterAnim(R.anim.slide_in_right)
                    .setExitAnim(R.anim.slide_out_left)
                    .setPopEnterAnim(R.anim.slide_in_left)
                    .setPopExitAnim(R.anim.slide_out_right)
                    .build()
            }
            val args = Bundle()
            args.putString("description", description)
            // Chooses the Bundle method from ActionOnClose's class at runtime. A type that is
            // neither Parcelable nor Serializable throws here, when the error is handled.
            if (Parcelable::class.java.isAssignableFrom(ErrorFragment.ActionOnClose::class.java)) {
                args.putParcelable("actionOnClose", actionOnClose as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(ErrorFragment.ActionOnClose::class.java)) {
                    throw UnsupportedOperationException(
                        ErrorFragment.ActionOnClose::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                args.putSerializable("actionOnClose", actionOnClose as Serializable)
            }
            navController.navigate(R.id.action_global_error_fragment, args, navOptions)
        })

        binding!!.closeButton.setOnClickListener {
            handleBackPress()
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view and not registered
        // twice when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBackPress()
        }

        // Called last, after every observer is registered, so values the view model posts on start
        // are not missed.
        viewModel.start(navArgs.pluginType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The repository is released for any result code, but the screen is left only on
        // RESULT_OK.
        if (requestCode == REQUEST_CODE) {
            viewModel.jalbeVikRepository.release()

            // On success leave the portal, finishing the activity when nothing is left to pop
            if (resultCode == Activity.RESULT_OK) {
                // popBackStack returns false when nothing is left to pop, and in that case the
                // whole activity is finished.
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * If the repository is ready, pops the back stack and finishes the activity when nothing
     * is left to pop. Otherwise starts [JalbeVikDialogActivity] for a result.
     */
    fun handleBackPress() {
        if (viewModel.jalbeVikRepository.isSupported()) {
            if (!findNavController().popBackStack()) {
                requireActivity().finish()
            }
        } else {
            startActivityForResult(
                Intent(requireContext(), JalbeVikDialogActivity::class.java),
                REQUEST_CODE
            )
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Key-up and repeat-free other actions return false, so only key-down is considered.
        if (event.action != KeyEvent.ACTION_DOWN) return false

        return when (event.keyCode) {
            // Left and right go to the pager, and its return value decides whether the key counts
            // as consumed. All other keys return false so the host handles them.
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                Logger.debug("Sending key to content view.")
                binding!!.pager.onKeyDown(event.keyCode, event)
            }

            else -> {
                Logger.debug("Allowing key.")
                false
            }
        }
    }

    companion object {
        /**
         * The only request code this fragment starts or checks in onActivityResult.
         */
        private const val REQUEST_CODE: Int = 1
    }
}
