/*
 * Hosts the TV registration flow in a navigation host and turns its outcome into an activity
 * result for the caller. onCreate first checks the calling package with CertChecker and finishes
 * with result code 1 if that check throws. Otherwise it inflates the navigation graph and passes
 * the duplicate-override and account-name extras as start arguments. handleResult maps success to
 * RESULT_OK with the user, account and device ids, and cancellation to RESULT_CANCELED. Errors
 * lead either to an error screen or to result 1. Key events go to the current navigation fragment
 * before the activity handles them.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import com.draratro.dtv.smarthome.common.CertChecker
import common.KeyEventDispatcher
import deviceregistration.RegisterResult
import deviceregistration.RegisterTvActivityBase

class RegisterTvActivity : RegisterTvActivityBase() {
    /**
     * Set only in onCreate after the certificate check passes. It stays null otherwise, so
     * dispatchKeyEvent falls back to default handling.
     */
    private var navHostFragment: NavHostFragment? = null

    fun handleResult(result: RegisterResult) {
        val intent: Intent = intent
        when (result) {
            is RegisterResult.SuccessResult -> {
                val resultIntent = Intent().apply {
                    putExtra(
                        "EXTRA_USER_ID",
                        result.userId
                    )
                    putExtra(
                        "EXTRA_ACCOUNT_NAME",
                        result.accountName
                    )
                    putExtra(
                        "EXTRA_DEVICE_ID",
                        result.deviceId
                    )
                }
                setResult(Activity.RESULT_OK, resultIntent)

                finish()

                // The caller opts in through this extra. The transition is overridden after finish
                // so that it applies to this activity's exit.
                if (intent.getBooleanExtra("EXTRA_OVERRIDE_TRANSITION_ON_SUCCESS_WITH_SLIDE_IN_RIGHT", false)) {
                    @Suppress("DEPRECATION")
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
            is RegisterResult.ErrorResult -> {
                // The error screen is shown only when the error is not recoverable and the extra
                // is absent or true. For example, a recoverable error, or the extra set to false,
                // sets result 1 and finishes.
                if (intent.getBooleanExtra("EXTRA_NAVIGATE_TO_ERROR", true) && !result.isRecoverable) {
                    val bundle = bundleOf(
                        "description" to getString(R.string.error_not_available),
                        "actionOnClose" to ErrorFragment.ActionOnClose.FinishActivityWithSetResult(),
                        "actionOnBack" to ErrorFragment.ActionOnBack.FINISH_ACTIVITY
                    )
                    val navController = Navigation.findNavController(this, R.id.fragment_container_view)
                    navController.navigate(R.id.action_registerTvFragment_errorFragment, bundle)
                } else {
                    setResult(1)
                    finish()
                }
            }
            is RegisterResult.CancelledResult -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // sent keyEvent to fragments
        val currentFragment = navHostFragment?.childFragmentManager?.primaryNavigationFragment
        // A fragment that returns true consumes the key. Otherwise the activity's default dispatch
        // runs.
        if (currentFragment is KeyEventDispatcher) {
            if (currentFragment.dispatchKeyEvent(event)) {
                return true
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // runCatching turns any exception from the check into a failure. Only failure decides the
        // outcome; the returned value is ignored.
        val certCheckResult = runCatching {
            CertChecker.checkSeedsPackage(this, callingPackage)
        }

        if (certCheckResult.isFailure) {
            setResult(1)
            finish()
            // Returning before setContentView means no layout or graph is set up for a rejected
            // caller.
            return
        }

        setContentView(R.layout.activity_register_tv)

        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_view) as? NavHostFragment

        navHostFragment?.let { navHostFragment ->
            val navController = navHostFragment.navController
            val graph = navController.navInflater.inflate(R.navigation.register_tv_navigation)

            val overrideDuplicateTv = intent.getBooleanExtra("EXTRA_OVERRIDE_DUPLICATE_TV", false)
            val startDestinationArgs = bundleOf("overrideDuplicateTv" to overrideDuplicateTv)
            intent.getStringExtra("EXTRA_ACCOUNT_NAME")?.let {
                startDestinationArgs.putString("accountName", it)
            }

            // The start destination gets overrideDuplicateTv, which defaults to false, and gets
            // accountName only when the extra is present.
            navController.setGraph(graph, startDestinationArgs)
        }
    }
}
