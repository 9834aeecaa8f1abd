/*
 * Reacts to each connection event by sending the user to the error screen with the no-network
 * message, and closing that screen exits the app. The value is not read, so events cannot be told
 * apart and every emission navigates again.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol

import androidx.navigation.fragment.findNavController
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.ActionGlobalErrorFragmentArgs4 as ActionGlobalErrorFragmentArgs
import common.DataResult

internal class NoNetworkErrorCollector(private val fragment: DisablingVoiceControlFragment) : FlowCollector<DataResult<*>> {

    override suspend fun emit(value: DataResult<*>) {
        fragment.run {
            val message = getString(R.string.error_no_network)
            findNavController().navigate(
                ActionGlobalErrorFragmentArgs(
                    ErrorFragment.ActionOnClose.ExitApp,
                    message
                )
            )
        }
    }
}
