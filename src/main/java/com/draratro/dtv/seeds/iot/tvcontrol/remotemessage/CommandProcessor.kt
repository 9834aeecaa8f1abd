/*
 * Runs one command against a capability looked up by name and turns the result into a
 * CommandResponse. processCapabilityCommand looks the capability up in the holder's map and
 * executes the payload. On success it adds the command's own value, then calls
 * collectMandatoryStates to add the current state of each mandatory capability other than the
 * commanded one. An unknown capability or a failed execution gives an unsuccessful response with
 * an error type and no states.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import app.core.AlexaCommandLogger
import logging.Logger as Logger2
import app.messages.CommandResponse
import app.statereport.CapabilityState
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.Result2
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName

class CommandProcessor(
    private val capabilitiesHolder: CapabilitiesHolder,
    private val alexaCommandLogger: AlexaCommandLogger,
) {

    companion object {
        /**
         * Successful responses list the extra states in this order, after the commanded state.
         */
        private val MANDATORY_CAPABILITIES = listOf(
            CapabilityName.POWER,
            CapabilityName.MUTE,
            CapabilityName.VOLUME,
            CapabilityName.PLAYBACK,
        )
    }

    suspend fun processCapabilityCommand(
        capabilityName: CapabilityName,
        commandRequest: Payload,
    ): CommandResponse {
        val capability = capabilitiesHolder.getSeedsCloudMap()[capabilityName]

        // An unknown name returns NOT_SUPPORTED before alexaCommandLogger is called or anything is
        // executed.
        if (capability == null) {
            Logger2.e("Capability is not found. capabilityName=${capabilityName.name}")
            return CommandResponse(
                capabilityName,
                false,
                ErrorType.NOT_SUPPORTED,
                emptyList()
            )
        }

        alexaCommandLogger.poweredOn(commandRequest)

        when (val result = capability.execute(commandRequest)) {
            is Outcome.ValueOutcome -> {
                val states = ArrayList<CapabilityState>()
                // The commanded state is added first, and only when execute produced a non-null
                // value. For example, a VOLUME command yields VOLUME, then POWER, MUTE and
                // PLAYBACK.
                result.value?.value?.let {
                    states.add(CapabilityState(capabilityName, it))
                }

                // Get the current status of the device.
                collectMandatoryStates(states, capabilityName)
                return CommandResponse(capabilityName, true, null, states)
            }
            is Outcome.FailureOutcome -> {
                return CommandResponse(
                    capabilityName,
                    false,
                    result.errorType,
                    emptyList()
                )
            }
            else -> error("Unknown outcome: $result")
        }
    }

    /**
     * @param states list the collected mandatory states are added to.
     * @param excludeCapabilityName capability name to exclude.
     */
    private suspend fun collectMandatoryStates(
        states: ArrayList<CapabilityState>,
        excludeCapabilityName: CapabilityName,
    ) {
        for (capabilityName in MANDATORY_CAPABILITIES) {
            // Skipping the commanded capability keeps it from appearing twice. A missing
            // capability or a failed fetch is logged and left out, so fewer than four extra states
            // may be added.
            if (excludeCapabilityName == capabilityName) {
                continue
            }

            val capability = capabilitiesHolder.getSeedsCloudMap()[capabilityName]
            if (capability == null) {
                Logger2.e("capability is not found. capabilityName=$capabilityName")
                continue
            }

            when (val result = capability.fetchState()) {
                is Result2.ValueHolder -> {
                    states.add(CapabilityState(capabilityName, result.valueHolder.value))
                }
                is Result2.ErrorHolder -> {
                    Logger2.e("getState is failed. capabilityName=$capabilityName")
                }
            }
        }
    }
}
