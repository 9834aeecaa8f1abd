/*
 * Drives TV registration: when the view is created it collects registration states from
 * SignInViewModel, then either registers under the account name passed in the fragment arguments
 * or first runs the add-account sign-in flow. Each error, cancel or completion state dispatches a
 * matching event tagged with the intent's token (skipped when the token is null) and passes a
 * result to the hosting activity. A duplicate-name state navigates to another screen instead, and
 * NotFound restarts the sign-in path. Arguments and intent extras are read lazily, on first use.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import app.account.AccountAdder
import android.view.KeyEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel.RegistrationState
import common.KeyEventDispatcher as KeyEventHandler
import kotlinx.coroutines.launch
import deviceregistration.RegisterEvent
import deviceregistration.RegisterResult
import deviceregistration.RegisterTvFragmentBase

class RegisterTvFragment : RegisterTvFragmentBase(R.layout.fragment_progressing), KeyEventHandler {

    companion object {}

    /**
     * Both lateinit dependencies must be assigned before onViewCreated runs, or the first access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var seedsAuthenticatorClient: AccountAdder
    lateinit var registerTvEventDispatcher: RegisterTvEventDispatcher

    private val signInViewModel: SignInViewModel by viewModels()
    /**
     * The cast fails unless the fragment is hosted by RegisterTvActivity.
     */
    private val registerTvActivity by lazy { activity as RegisterTvActivity }
    private val overrideDuplicateTv by lazy {
        // A missing or non-Boolean argument yields false.
        requireArguments().get("overrideDuplicateTv") as? Boolean ?: false
    }

    private val token by lazy {
        registerTvActivity.intent.getStringExtra("EXTRA_REGISTER_TV_EVENT_TOKEN")
    }
    private val clientId by lazy {
        registerTvActivity.intent.getStringExtra("EXTRA_CLIENT_ID")
    }
    private val isSmartSpeakerSelectedAccount by lazy {
        registerTvActivity.intent
            .getBooleanExtra("EXTRA_IS_SMART_SPEAKER_SELECTED_ACCOUNT", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        // Collection is bound to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            (signInViewModel.results).collect { state ->
                @Suppress("KotlinConstantConditions")
                when (state) {
                    is RegistrationState.NotFound -> {
                        // Launched as a separate coroutine so that the collector is not suspended
                        // while the sign-in flow waits on addAccount.
                        viewLifecycleOwner.lifecycleScope.launch {
                            startSignInAndRegisterDevice()
                        }
                    }
                    is RegistrationState.Error -> {
                        token?.let { registerTvEventDispatcher.dispatch(RegisterEvent.Failed(it)) }
                        // Only the network-error state below passes true to ErrorResult; this
                        // general error passes false.
                        registerTvActivity.handleResult(RegisterResult.ErrorResult(false))
                    }
                    is RegistrationState.SeedsAuthNetworkError -> {
                        token?.let { registerTvEventDispatcher.dispatch(RegisterEvent.Failed(it)) }
                        registerTvActivity.handleResult(RegisterResult.ErrorResult(true))
                    }
                    is RegistrationState.Completed -> {
                        token?.let { registerTvEventDispatcher.dispatch(RegisterEvent.Completed(it)) }
                        registerTvActivity.handleResult(RegisterResult
                            .SuccessResult(state.name, state.deviceId, state.userId))
                    }
                    is RegistrationState.Canceled -> {
                        token?.let { registerTvEventDispatcher.dispatch(RegisterEvent.Cancelled(it)) }
                        registerTvActivity.handleResult(RegisterResult.CancelledResult)
                    }
                    is RegistrationState.DuplicateTvName -> {
                        // Unlike the other states, this one dispatches no event and hands no
                        // result to the activity; it only forwards the account name to the next
                        // screen.
                        findNavController().navigate(
                            R.id.action_registerTvFragment_duplicateNameFragment,
                            bundleOf(
                                "accountName" to state.accountName
                            ))
                    }
                }
            }
        }

        (requireArguments().get("accountName") as? String)?.let {
            // An account name is already known, so sign-in is skipped: only RegisterStarted is
            // dispatched, never SignInStarted.
            token?.let { token -> registerTvEventDispatcher.dispatch(RegisterEvent.RegisterStarted(token)) }
            signInViewModel.startRegisterDevice(
                it,
                isSmartSpeakerSelectedAccount,
                overrideDuplicateTv
            )
        } ?: viewLifecycleOwner.lifecycleScope.launch {
            // Without an account name argument, the user must sign in before registration can
            // start.
            startSignInAndRegisterDevice()
        }
    }

    // Consumes the Back key release so registration can't be left midway.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back key presses still pass through, and so does every other key.
        return event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    private suspend fun startSignInAndRegisterDevice() {
        token?.let { registerTvEventDispatcher.dispatch(RegisterEvent.SignInStarted(it)) }
        // This suspends until the add-account flow returns; a null token or clientId is passed on
        // as is.
        val accountAddSuccessInfo = seedsAuthenticatorClient.addAccount(requireActivity(), token, clientId)
        // RegisterStarted follows SignInStarted only after addAccount has returned.
        token?.let { registerTvEventDispatcher.dispatch(RegisterEvent.RegisterStarted(it)) }

        signInViewModel.startAddNewAccountAndRegisterDevice(
            accountAddSuccessInfo,
            isSmartSpeakerSelectedAccount,
            overrideDuplicateTv
        )
    }
}
