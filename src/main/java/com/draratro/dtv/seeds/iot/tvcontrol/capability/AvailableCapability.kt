/*
 * Turns every entry of the holder's cloud map into a Capability record, then logs the whole list
 * and returns it. Command names are translated from CommandName to MessageCommand. The
 * RemoteCapability subtype decides the capability type and which extra fields are read: enum
 * values for enums and three counts for integers. Each entry also carries its current status flag.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import logging.Logger as Logger2
import deviceregistration.Capability
import model.CapabilityProps
import app.tvcontrol.result.RemoteCapability

class AvailableCapability(private val capabilitiesHolder: CapabilitiesHolder) {

    suspend fun getCapabilities(): List<Capability> {
        val list = ArrayList<Capability>()
        for (item in capabilitiesHolder.getSeedsCloudMap()) {
            val remoteCapability = item.value
            // command
            val commands = remoteCapability.request.fetch().map {
                // Each CommandName maps to the MessageCommand of the same name, and the when lists
                // every case without an else branch.
                when (it) {
                    CommandName.SET -> MessageCommand.SET
                    CommandName.PLUS -> MessageCommand.PLUS
                    CommandName.TOGGLE -> MessageCommand.TOGGLE
                    CommandName.POST -> MessageCommand.POST
                }
            }
            // property
            val type: CapabilityType
            // These stay null unless the subtype branch below fills them, so bool and marker
            // capabilities carry no values or counts.
            var enumList: List<String>? = null
            var numberOfShorts: Int? = null
            var countPerStep: Int? = null
            var maxCount: Int? = null
            // The when has no else branch, so each subtype must assign type exactly once.
            when (remoteCapability) {
                is RemoteCapability.SimpleCapability -> {
                    type = CapabilityType.BOOL
                }
                is RemoteCapability.EnumCapability -> {
                    type = CapabilityType.ENUM
                    enumList = remoteCapability.request.fetchList()
                }
                is RemoteCapability.IntCapability -> {
                    type = CapabilityType.INT
                    // fetchCountSecond is stored as min, fetchCountThird as max and
                    // fetchCountFirst as span in the props below.
                    numberOfShorts = remoteCapability.request.fetchCountSecond()
                    countPerStep = remoteCapability.request.fetchCountThird()
                    maxCount = remoteCapability.request.fetchCountFirst()
                }
                is RemoteCapability.MarkerCapability -> {
                    type = CapabilityType.ANY
                }
            }
            // Null when the capability has no status.
            val currentStatus = remoteCapability.status?.flag

            list.add(
                Capability(
                    remoteCapability.name,
                    type,
                    CapabilityProps(
                        commands = commands,
                        values = enumList,
                        span = maxCount,
                        max = countPerStep,
                        min = numberOfShorts,
                        report = currentStatus
                    )
                )
            )
        }

        // The whole list goes into one log line, one entry per capability in the map.
        Logger2.instance.log("Available capabilities: $list")

        return list
    }
}
