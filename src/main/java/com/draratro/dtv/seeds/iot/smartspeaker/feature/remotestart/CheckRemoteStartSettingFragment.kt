/*
 * Shows a progress view while RemoteStartSettingViewModel reads the Remote Start setting, then
 * hands off to the Alexa plugin setup. The result LiveData is delivered to a FragmentObserver
 * built with 3 and this fragment. When the Remote Start settings, started with
 * REQUEST_REMOTE_START, come back, onActivityResult calls goToNextScreen. That method starts
 * PluginSetupActivity for Alexa with DeviceSetupActivity as the caller, then finishes the current
 * activity.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.ProgressingFragmentBinding
import app.fragment.FragmentObserver
import app.fragment2.InjectableFragment
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceSetupActivity
import com.draratro.dtv.seeds.iot.smartspeaker.activity.PluginSetupActivity
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import logging.Logger

/**
 * Checks Remote Start while a progress view shows. When it is off, the Remote Start settings open
 * first; then the plugin setup starts.
 */
class CheckRemoteStartSettingFragment : InjectableFragment() {

    private val viewModel: RemoteStartSettingViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ProgressingFragmentBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.remoteStartResult.observe(viewLifecycleOwner, FragmentObserver(3, this))
        // The check runs only on a fresh start; after recreation the ViewModel keeps the earlier
        // result, and LiveData redelivers it to the new observer.
        if (savedInstanceState == null) {
            viewModel.checkRemoteStart()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Remote Start settings were shown; whatever they return, setup goes on.
        if (requestCode == REQUEST_REMOTE_START) {
            goToNextScreen()
        }
    }

    fun goToNextScreen() {
        Logger.info("Start plugin setup.")
        val intent = Intent(requireContext(), PluginSetupActivity::class.java).apply {
            putExtra("com.draratro.dtv.seeds.iot.intent.extra.CALLER_ACTIVITY_NAME", DeviceSetupActivity::class.java.name)
            putExtra("com.draratro.dtv.seeds.iot.intent.extra.CAN_BACK_CALLER_ACTIVITY", false)
            // Alexa is the fixed plugin type here, whatever setup led to this screen.
            putExtra("com.draratro.dtv.seeds.iot.PLUGIN_TYPE", PluginType.ALEXA)
        }
        startActivity(intent)
        // Finishing the host activity takes it off the back stack, so Back from plugin setup does
        // not return here.
        requireActivity().finish()
    }

    companion object {
        const val REQUEST_REMOTE_START = 704
    }
}
