/*
 * Receives state-change callbacks and turns each state name into a capability notification. Name
 * lookup goes through a lazily shared map from DcsV1State state names to capability names, built
 * from the available capabilities. The three lateinit fields must be set before the first
 * onStateChanged. On create, the calling package name goes to CertChecker, and the uid is cached
 * so later creations from the same uid skip the check.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import android.os.Binder
import app.tvcontrol.result.DcsV1State
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityNotificationManager
import com.draratro.dtv.smarthome.common.CertChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import logging.Logger.logTree
import app.statereport.StateReportService

class StateNotifyService : StateReportService() {

    /**
     * Shares capabilityNameMap and launches each notification lookup, so state callbacks return
     * without waiting.
     */
    lateinit var scope: CoroutineScope

    lateinit var capabilitiesHolder: CapabilitiesHolder

    lateinit var capabilityNotificationManager: CapabilityNotificationManager

    /**
     * Built on first access, so scope and capabilitiesHolder must be set by then. It reads only
     * the first snapshot of availableMap. Lookups wait for that one emission, so a state changed
     * before it is still matched.
     */
    private val capabilityNameMap: SharedFlow<Map<String, CapabilityName>> by lazy {
        flow {
            val array = capabilitiesHolder.availableMap.first().values
                .filter { it.sendCommand() is DcsV1State }
            // associateBy keeps the last capability when two share a stateName.
            val result = array.associateBy(
                { (it.sendCommand() as DcsV1State).stateName },
                { it.name }
            )

            emit(result)
        }.shareIn(scope, SharingStarted.Eagerly, 1)
    }

    override fun onStateChanged(state: BaseState<*>) {
        logTree.error("onNotifyStateChanged. name:${state.name} value:${state.value}")
        scope.launch {
            // State names missing from the map are dropped without a notification.
            val capabilityName = capabilityNameMap.first()[state.name] ?: return@launch
            capabilityNotificationManager.notify(capabilityName)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Outside a binder transaction this is the service's own uid.
        val index = Binder.getCallingUid()
        if (CertChecker.cachedCheckIndex != index) {
            // For a uid shared by several packages only the first one is checked; a null or empty
            // list passes null.
            val packageName = packageManager?.getPackagesForUid(index)
                ?.let { if (it.isNotEmpty()) it[0] else null }
            CertChecker.checkSeedsPackage(this, packageName)
            CertChecker.cachedCheckIndex = index
        }
    }
}
