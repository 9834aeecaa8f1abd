/*
 * Builds the list of capability states for a state report. It takes every entry of the holder's
 * cloud map whose status flag is true, fetches each capability's state, and keeps only the fetches
 * that succeeded. It then drops any state whose name is not among the names returned by
 * availableCapability.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import app.statereport.CapabilityState
import app.tvcontrol.result.Result2
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import logging.Logger as Logger2

class GetDeviceStates(
    val capabilitiesHolder: CapabilitiesHolder,
    deviceControlRepositoryImpl: DeviceControlRepositoryImpl,
    private val availableCapability: AvailableCapability,
) {

    suspend operator fun invoke(): List<CapabilityState> {

        // A null status or null flag counts as false, so that entry is skipped. The map keys are
        // ignored and only the capability value is used.
        val capabilityStates = capabilitiesHolder.getSeedsCloudMap()
            .filter { it.value.status?.flag ?: false }
            .mapNotNull { (_, capability) ->
                val capabilityState = capability.fetchState()
                // Only a ValueHolder result gives a state. Any other result is logged and turned
                // into null, which mapNotNull removes, so one failed fetch does not fail the whole
                // list.
                when (capabilityState) {
                    is Result2.ValueHolder -> CapabilityState(
                        capability.name,
                        capabilityState.valueHolder.value
                    )

                    else -> {
                        Logger2.warn("getState is failed. capabilityName=${capability.name}")
                        null
                    }
                }
            }
        val availableCapabilityNames = availableCapability.getCapabilities().map { it.name }
        // A state's name must equal one of the available names exactly, and an empty available
        // list gives an empty result.
        return capabilityStates.filter { availableCapabilityNames.contains(it.name) }
    }


}
