/*
 * Looks up the sleep-timer entry in the holder's capability map, fetches the labels that
 * capability reports as supported, and keeps each SleepTimerType whose timerLabel appears among
 * them.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import logging.Logger as Logger2
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.sleeptimer.SleepTimerCapability

/**
 * Retrieves the sleep timer types supported by the sleep timer capability, in [SleepTimerType] order.
 */
class GetAvailableSleepTimerUseCase(
    private val capabilitiesHolder: CapabilitiesHolder,
) {
    suspend operator fun invoke(): List<SleepTimerType> {
        val capabilities = capabilitiesHolder.getSeedsCloudMap()
        // A missing entry and an entry of another type both end in an empty list rather than an
        // exception.
        val sleepTimerCapability = capabilities[CapabilityName.SLEEP_TIMER] as? SleepTimerCapability
        if (sleepTimerCapability == null) {
            Logger2.tree.log("sleepTimerCapability is not found.")
            return emptyList()
        }
        val supportedLabels = sleepTimerCapability.request.fetchList()
        // Matching is exact string equality, so a reported "15 min" would match no entry, and
        // reported labels with no enum entry are dropped.
        return SleepTimerType.values().filter { type -> supportedLabels.contains(type.timerLabel) }
    }
}
