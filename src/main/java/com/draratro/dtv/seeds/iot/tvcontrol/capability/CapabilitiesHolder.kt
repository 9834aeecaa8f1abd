/*
 * Answers capability lookups from a one-time snapshot of the given map, keeping only the
 * capabilities that reported themselves available. Each getter reads that shared map and narrows
 * it in its own way.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import app.tvcontrol.result.RemoteCapability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

class CapabilitiesHolder(
    scope: CoroutineScope,
    val capabilities: Map<CapabilityName, RemoteCapability>,
) {
    // Shared map of only those capabilities that report themselves as available
    val availableMap: SharedFlow<Map<CapabilityName, RemoteCapability>> =
        flow {
            // The filter runs once, as soon as sharing starts eagerly in the scope. With replay 1,
            // every later collector gets that same snapshot, so availability changes after startup
            // are not seen.
            emit(capabilities.filterValues { it.isAvailable() })
        }.shareIn(scope, SharingStarted.Eagerly, 1)

    /**
     * first() waits for the snapshot. The result is null when the name was never in the map or its
     * capability was unavailable at snapshot time.
     */
    suspend fun getCapability(name: CapabilityName): RemoteCapability? {
        return availableMap.first()[name]
    }

    suspend fun getHecCapabilities(): Map<CapabilityName, RemoteCapability> {
        return availableMap.first().filter { it.value.securityState != null }
    }

    suspend fun getSeedsCloudMap(): Map<CapabilityName, RemoteCapability> {
        return availableMap.first().filter { it.value.status != null }
    }
}
