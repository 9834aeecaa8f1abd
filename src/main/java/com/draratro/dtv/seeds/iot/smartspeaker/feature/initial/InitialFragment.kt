/*
 * Works out where the app goes at launch from one startup result produced by a view model. A
 * progress layout is shown while the check runs. The observer is registered in onCreateView and
 * the check starts in onStart, so the result arrives after the observer exists. Each result type
 * maps to one outcome: starting another activity and finishing this one, navigating inside the
 * graph, showing an error screen that exits the app, or showing the Google Play services error
 * dialog.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.initial

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.GoogleApiAvailability
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceMeltaVanActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.initial.InitialViewModel.StartupResult
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import feature.initial.OnCancelFinishListener
import common.OneShotObserver
import logging.Logger
import app.navigation.ActionGlobalErrorFragmentArgs2
import feature.initial.HiltFragmentBase

class InitialFragment : HiltFragmentBase() {
    companion object {
        /**
         * Logs the error, which may be null, and navigates to the global error destination, whose
         * close action exits the app.
         */
        private fun InitialFragment.showErrorAndExit(error: Throwable?, message: String) {
            Logger.warn("onCheckError")
            Logger.error(error)
            findNavController().navigate(
                ActionGlobalErrorFragmentArgs2(
                    ErrorFragment.ActionOnClose.ExitApp,
                    message
                )
            )
        }
    }

    private val viewModel: InitialViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed.
        viewModel.state.observe(
            viewLifecycleOwner,
            OneShotObserver { result ->
                if (result is StartupResult.SetupRequired ||
                    result is StartupResult.DeviceDiscoveryIncomplete
                ) {
                    Logger.debug("replaceToDeviceSetupActivity.")
                    startActivity(Intent(context, DeviceSetupActivity::class.java))
                    activity?.finish()
                } else if (result is StartupResult.AuthenticationFailed) {
                    Logger.debug("replaceToDeviceMeltaVanActivity.")
                    startActivity(
                        Intent(
                            context,
                            DeviceMeltaVanActivity::class.java
                        )
                    )
                    // Uses requireActivity, so it throws if the fragment is detached, unlike the
                    // activity?.finish() calls in the other branches.
                    requireActivity().finish()
                } else if (result is StartupResult.PluginsUnavailable) {
                    val message = getString(R.string.error_not_available)
                    // No throwable is passed, so only the warning and the message are logged.
                    showErrorAndExit(null, message)
                } else if (result is StartupResult.InvalidAccountAlreadySetup) {
                    // Stays inside this activity's navigation graph, so nothing is finished here.
                    findNavController().navigate(R.id.action_initialFragment_to_invalidAccountFragment)
                } else if (result is StartupResult.Ready) {
                    Logger.debug("replaceToSettingsActivity.")
                    startActivity(Intent(context, SettingsActivity::class.java))
                    activity?.finish()
                } else if (result is StartupResult.GooglePlayServiceUnavailable) {
                    val errorCode = result.errorId
                    Logger.warn("onFailureCheckGooglePlayServices. error code: $errorCode")
                    // The listener receives this fragment and is called if the user cancels the
                    // dialog.
                    GoogleApiAvailability.getInstance().showErrorDialogFragment(
                        requireActivity(),
                        errorCode,
                        10001,
                        OnCancelFinishListener(this)
                    )
                } else if (result is StartupResult.CloudServiceUnavailable) {
                    // Navigates straight to the error screen without the logging done by
                    // showErrorAndExit.
                    findNavController().navigate(
                        ActionGlobalErrorFragmentArgs2(
                            ErrorFragment.ActionOnClose.ExitApp,
                            getString(R.string.error_server_maintenance)
                        )
                    )
                } else if (result is StartupResult.Error) {
                    // Error and NetworkError differ only in the message shown. Any result type not
                    // listed here is ignored.
                    val message = getString(R.string.error_not_available)
                    showErrorAndExit(result.throwable, message)
                } else if (result is StartupResult.NetworkError) {
                    val message = getString(R.string.error_no_network)
                    showErrorAndExit(result.throwable, message)
                }
            })
        // The progress layout stays visible until a result triggers navigation.
        return inflater.inflate(R.layout.fragment_progressing, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return to the foreground. Whether a repeated call runs
        // the check again is up to the view model.
        viewModel.start()
    }
}
