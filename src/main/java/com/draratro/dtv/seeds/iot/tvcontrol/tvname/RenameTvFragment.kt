/*
 * Presents a guided step for choosing the TV name: preset names from a string array, the current
 * name and an entry that opens the system device-name settings. The actions are rebuilt from the
 * view model on every resume, and their ids carry the meaning: non-negative ids are positions in
 * the preset array, -1 is the current name and -2 is the custom entry. A click either saves a
 * preset and finishes the activity with result 1, finishes with 2 for the current name, or
 * launches settings and finishes with 1 when that screen returns. The guidance stylist binds the
 * guidance view into binding, which the accessibility announcement reads; onDestroyView clears it.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvname

import accessibility.AccessibilityDelegate
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.lifecycleScope
import app.binding.TextPairBinding
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import androidx.core.view.ViewCompat
import androidx.activity.result.contract.ActivityResultContracts
import logging.Logger
import app.rename.BaseRenameTvFragment

class RenameTvFragment : BaseRenameTvFragment() {

	private val tvNameViewModel: RenameTvViewModel by viewModels()

	// Monitors the accessibility announcements
	val suppressAccessibilityViewModel: SuppressAccessibilityEventViewModel by viewModels()

	/**
	 * Assigned in onCreateView, before any action can be clicked, so the -2 branch of
	 * onGuidedActionClicked can launch it.
	 */
	private lateinit var settingsDeviceNameActivityLauncher: ActivityResultLauncher<Intent>

	// Used for a11y announcement
	private var binding: TextPairBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Logger.info("onCreate")
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	) : View {
		// Start listening for focus and announcement changes
		viewLifecycleOwner.lifecycle.addObserver(suppressAccessibilityViewModel)
		// Arrange for the result of the device name settings to come back here
		settingsDeviceNameActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDeviceNameUpdated() }

		// Do the default
		val view = super.onCreateView(inflater, container, savedInstanceState)

		// getColor with a null theme resolves the color resource without theme attributes.
		view.findViewById<View>(R.id.content_frame).setBackgroundColor(view.resources.getColor(R.color.default_background, null))

		// Remove the elevation of the action panes
		view.findViewById<View>(R.id.action_fragment).elevation = 0f

		view.findViewById<View>(R.id.action_fragment_background).elevation = 0f

		return view
	}

	override fun onDestroyView() {
		// Cleared before super so the binding does not outlive the view it was bound to.
		binding = null
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()

		// Rebuilt on each resume so the list reflects the name stored at that moment; assigning
		// actions replaces the displayed list.
		val actions = ArrayList<GuidedAction>()
		onCreateActions(actions)
		this.actions = actions
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Index 0 is the current name when it is a preset, otherwise the first preset other than
		// it.
		announceForAccessibility(0)
	}

	override fun onCreateActions(actions: ArrayList<GuidedAction>) {
		val getTvName = tvNameViewModel.getTvName()
		// On failure no actions are added, so the list stays empty.
		val exception = getTvName.exceptionOrNull()
		if (exception == null) {
			val currentTvName = getTvName.getOrThrow()
			// Advances for every preset, including the skipped current one, so each id equals the
			// name's position in the array: with presets [A, B, C] and current B, the actions are
			// A(0) and C(2).
			var index = 0

			val tvNameList = resources.getStringArray(R.array.rename_tv_tv_names)
			tvNameList.forEach {
				if (it != currentTvName) {
					actions += createAction(index.toLong(), it)
				}
				index++
			}

			val subtitleForCurrentTvName = context!!.getString(R.string.rename_tv_current_tv_name)
			val currentTvNameAction = createAction(-1, currentTvName, subtitleForCurrentTvName)
			// The current name leads the list when it is a preset name, otherwise it follows the presets.
			// The custom name entry always comes last.
			if (tvNameList.contains(currentTvName)) {
				// With presets [A, B, C]: current B gives [B(-1), A(0), C(2), custom(-2)]; current
				// X gives [A(0), B(1), C(2), X(-1), custom(-2)].
				actions.add(index = 0, element = currentTvNameAction)
			} else {
				actions.add(currentTvNameAction)
			}

			actions += createAction(-2, context!!.getString(R.string.rename_tv_other_tv_name))
		} else {
			Logger.error(exception)
			Logger.warn("getTvName is failed.")
		}
	}

	override fun onGuidedActionClicked(action: GuidedAction) {
		Logger.debug("onGuidedActionClicked action: ${action.title}")
		// Result 1 means the name was changed, 2 means it was kept.
		finishWithResult(
			when (val actionId: Long = action.id) {
				// Normal - update the TV name and exit.
				in 0..Long.MAX_VALUE -> {
					tvNameViewModel.setTvname(action.title.toString())
					1
				}
				// Current TV name selected - just exit.
				-1L -> 2
				// Custom... launch the Settings activity for the result
				-2L -> {
					// Returning skips finishWithResult; onDeviceNameUpdated finishes once the
					// settings screen comes back.
					settingsDeviceNameActivityLauncher.launch(deviceNamePageIntent())
					return
				}
				// Unknown action - ignore
				else -> return
			}
		)
	}

	// No fragment transitions
	override fun onProvideFragmentTransitions() = Unit

	private fun createAction(index: Long, title: String, description: String? = null): GuidedAction {
		return GuidedAction.Builder(context)
			.id(index)
			.title(title)
			.description(description)
			.build()
	}

	private fun onDeviceNameUpdated() {
		// Reports 1 whatever result code the settings screen returned, since the launcher callback
		// ignores it.
		finishWithResult(1)
	}

	private fun deviceNamePageIntent(): Intent =
			Intent("android.settings.DEVICE_NAME")

	// Reads out the guidance and the given action once the screen is resumed
	fun announceForAccessibility(index: Int) {
		// Waits until the view lifecycle is resumed before reading the binding and the actions.
		viewLifecycleOwner.lifecycleScope.launchWhenResumed {
			val title = binding!!.titleView.text
			val description = binding!!.progressBar.text
			val guidanceText = "$title\n$description\n"
			// getOrNull yields an empty title when the list is shorter than index, such as after
			// getTvName fails.
			val actionTitle = actions.getOrNull(index)?.title ?: ""
			val actionDescription = actions.getOrNull(index)?.description ?: ""
			val announcement = "$guidanceText\n$actionTitle\n$actionDescription"
			CoroutineUtils.announce(requireContext(), guidanceText, announcement)
			// Starts the delayed suppression, which the row accessibility delegates consult
			// through the shared model.
			suppressAccessibilityViewModel.setSuppressWithDelay()
		}
	}

	fun finishWithResult(result: Int) {
		requireActivity().run {
			// The result is set before finish so it reaches the caller.
			setResult(result)
			finish()
		}
	}

	override fun onCreateActionsStylist(): GuidedActionsStylist {
		val guidedActionsStylist = object : GuidedActionsStylist() {
			override fun onBindViewHolder(
				vh: GuidedActionsStylist.ViewHolder,
				action: GuidedAction
			) {
				super.onBindViewHolder(vh, action)

				vh.titleView.maxLines = 3

				// For a11y support
				val model = suppressAccessibilityViewModel
				// Each bound row gets a delegate sharing the one suppression model.
				ViewCompat.setAccessibilityDelegate(vh.itemView, AccessibilityDelegate(model))
			}

			override fun onProvideItemLayoutId(): Int = R.layout.guidedactions_item
			override fun onProvideLayoutId(): Int = R.layout.guidedactions
		}

		return guidedActionsStylist
	}

	override fun onCreateGuidanceStylist(): GuidanceStylist {
		val guidanceStylist = object : GuidanceStylist() {
			override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup, guidance: GuidanceStylist.Guidance): View {
				val rootView: View = super.onCreateView(inflater, container, guidance)
				// The only place binding is set.
				binding = TextPairBinding.bind(rootView)
				return rootView
			}

			override fun onProvideLayoutId(): Int = R.layout.guidance_sonysmarthome_standard
		}

		return guidanceStylist
	}

	override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
		// No breadcrumb and no icon.
		return GuidanceStylist.Guidance(
			getString(R.string.rename_tv_title),
			getString(R.string.rename_tv_description),
			null,
			null
		)
	}
}
