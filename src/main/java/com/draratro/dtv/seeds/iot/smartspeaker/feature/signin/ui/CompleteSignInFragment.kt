package com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.m_2
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.util.launchRepeatOnStarted
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel
import accessibility.SuppressAccessibilityDelegate
import app.ui.signin.CompleteSignInFragmentBase
import app.contract.StartActivityContract
import app.binding.DeviceSettingsLanguageBinding
import transport.storage.RegistrarDispatcher
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.activity.addCallback
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import logging.Logger
import viewutil.ViewAccessibility
import java.util.ArrayList

class CompleteSignInFragment : CompleteSignInFragmentBase() {

    companion object {
        private const val DEFAULT_USERNAME = ""
    }

    private var binding: DeviceSettingsLanguageBinding? = null
    private lateinit var renameTvActivityLauncher: m_2<Intent>

    override fun H(savedInstanceState: Bundle?) {
        super.H(savedInstanceState)
        Logger.logger.debug("onCreate")
        U.a(viewModel)
    }

    override fun I(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        x().c()
        x().g.a(suppressEventViewModel)

        X().k.addCallback(x()) {
            NavHostFragment.findNavController(
                X() as DeviceSetupActivity,
                R.id.main_fragment
            ).k(R.id.action_global_exit_app_fragment, null, null)
        }

        renameTvActivityLauncher = W(RegistrarDispatcher(25), StartActivityContract()) as m_2<Intent>

        val rv = super.I(inflater, container, savedInstanceState)

        (rv.findViewById<View>(R.id.content_frame))
            .setBackgroundColor(rv.resources.getColor(R.color.default_background, null))

        val actionFragment = rv.findViewById<View>(R.id.action_fragment)
        // The action container is excluded from accessibility, while each row still gets its own
        // delegate in k0.
        actionFragment.elevation = 0F
        actionFragment.apply{
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        (rv.findViewById<View>(R.id.action_fragment_background)).elevation = 0F

        return rv
    }

    private val viewModel: CompleteSignInViewModel by viewModels()
    private val suppressEventViewModel: SuppressAccessibilityEventViewModel by viewModels()

    override fun K() {
        // Cleared before the base class runs, so any collector still reading binding!! after this
        // point throws instead of writing to detached views.
        binding = null
        super.K()
    }

    override fun T(view: View) {
        binding!!.tvNameHeader.text = u(R.string.show_tv_name, DEFAULT_USERNAME)
        x().launchRepeatOnStarted {
            viewModel.tvNameState.collect {
                binding!!.tvName.text = it
            }
        }
        x().launchRepeatOnStarted {
            viewModel.accountIdState.collect {
                binding!!.account.text = it
            }
        }
        x().lifecycleScope.j {
            // combine emits nothing until each of the three flows has produced a value, so the
            // announcement waits for a first errorFlow emission as well as the name and account.
            combine(
                viewModel.tvNameState,
                viewModel.accountIdState,
                viewModel.errorFlow
            ) { userName, accountID, notFoundError ->
                val announcement = StringBuilder().apply {
                    append(binding!!.title.text)
                    append("\n")
                    append(binding!!.description.text)
                    append("\n")
                    append(binding!!.tvNameHeader.text)
                    append("\n")
                    append(userName)
                    append("\n")
                    append(binding!!.accountHeader.text)
                    append("\n")
                    append(accountID)
                }.toString()
                CoroutineUtils.announce(Z(), announcement, announcement + "\n" + notFoundError)
                // This is the same view model the action rows use in their accessibility delegate,
                // so suppression set here applies to their events.
                suppressEventViewModel.setSuppressWithDelay()
            }.collect()
        }
    }

    /**
     * Emits the action's title into errorFlow, which feeds the combine in T and rebuilds the
     * announcement.
     */
    override fun f(action: GuidedAction) {
        x().lifecycleScope.j {
            viewModel.errorFlow.emit(
                action.c.toString()
            )
        }
    }

    /**
     * The ids set on these two actions are the ones n0 dispatches on; both use the same flag
     * values, and only the id and title differ.
     */
    override fun j0(actions: ArrayList<GuidedAction>) {
        val title = m().getString(R.string.next)
        val okAction = GuidedAction()
        okAction.apply {
            a = R.id.ok.toLong()
            c = title
            f = null
            d = null
            g = null
            b = null
            h = 524289
            i = 524289
            j = 1
            k = 1
            e = 114
        }
        actions.add(okAction)

        val title2 = m().getString(R.string.rename_tv_title)
        val okAction2 = GuidedAction()
        okAction2.apply {
            a = R.id.rename_tv.toLong()
            c = title2
            f = null
            d = null
            g = null
            b = null
            h = 524289
            i = 524289
            j = 1
            k = 1
            e = 114
        }
        actions.add(okAction2)
    }

    override fun k0(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun g(): Int {
                return R.layout.guidedactions
            }

            override fun f(): Int {
                return R.layout.guidedactions_item
            }

            override fun c(holder: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
                super.c(holder, action)
                // Lets a long action title wrap to at most three lines.
                holder.w.maxLines = 3
                ViewAccessibility.setAccessibilityDelegate(
                    holder.itemView,
                    SuppressAccessibilityDelegate(suppressEventViewModel),
                )
            }
        }
    }

    override fun m0(): GuidanceStylist {
        return object : GuidanceStylist() {
                override fun a(
                    inflater: LayoutInflater?,
                    container: ViewGroup,
                    guidance: GuidanceStylist.Guidance
                ): View {
                    val rv = super.a(inflater, container, guidance)
                    // Id of the first required view that is not found, reported in the exception below
                    var missingId = R.id.account
                    val account = ViewBindings.findChildViewById(rv, R.id.account) as TextView?
                    if (account != null) {
                        missingId = R.id.account_header
                        val accountHeader = ViewBindings.findChildViewById(rv, R.id.account_header) as TextView?
                        if (accountHeader != null) {
                            missingId = R.id.barrier
                            if ((ViewBindings.findChildViewById(rv, R.id.barrier) as Barrier?) != null) {
                                missingId = R.id.description
                                val description = ViewBindings.findChildViewById(rv, R.id.description) as TextView?
                                if (description != null) {
                                    // The root is cast only after the lookups above succeed, so a
                                    // layout whose root is not a ConstraintLayout fails here with
                                    // a ClassCastException, not with the missing-view message.
                                    val layout = rv as ConstraintLayout
                                    missingId = R.id.guidance_guideline_horizontal
                                    if ((ViewBindings.findChildViewById(rv,
                                            R.id.guidance_guideline_horizontal) as Guideline?) != null) {
                                        missingId = R.id.title
                                        val title = ViewBindings.findChildViewById(rv, R.id.title) as TextView?
                                        if (title != null) {
                                            missingId = R.id.tv_name
                                            val tvName = ViewBindings.findChildViewById(rv,
                                                R.id.tv_name) as TextView?
                                            if (tvName != null) {
                                                missingId = R.id.tv_name_header
                                                val tvNameHeader = ViewBindings.findChildViewById(rv,
                                                    R.id.tv_name_header) as TextView?
                                                if (tvNameHeader != null) {
                                                    // The guidance stylist is the only place that
                                                    // assigns the binding, so the binding!! reads in T
                                                    // and in the flow collectors throw if this view has
                                                    // not been built first.
                                                    binding = DeviceSettingsLanguageBinding(layout, account,
                                                        accountHeader, description, title, tvName, tvNameHeader, 0)
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reports the first view in lookup order that was absent, since missingId is
                    // advanced just before each lookup.
                    val resourceName = rv.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".concat(resourceName))
                }
            override fun b(): Int {
                return R.layout.guidance_complete_sign_in
            }
        }
    }

    override fun o0() { //Nothing
    }

    override fun n0(action: GuidedAction?) {
        action?.apply {
            Logger.logger.info("onGuidedActionClicked action: $c")
            // Only the ok and rename ids are handled; any other action is logged and ignored.
            when (a.toInt()) {
                R.id.rename_tv -> renameTvActivityLauncher.a(
                    Intent(Z(), RenameTvActivity::class.java)
                )

                R.id.ok -> NavHostFragment.findNavController(
                    X() as DeviceSetupActivity,
                    R.id.main_fragment
                ).k(R.id.action_completeSignInFragment_checkRemoteStartSettingFragment, null, null)
            }
        }
    }
}
