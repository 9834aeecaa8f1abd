/*
 * Reacts to device trait changes by notifying capabilities whose send command refers to the
 * changed trait. Each callback logs, then launches a coroutine on the injected scope. That
 * coroutine takes the current set of available capabilities and keeps those of the matching
 * command type. It groups their names by a key pair and notifies every name filed under the
 * changed pair.
 */
package com.draratro.dtv.seeds.iot.service

import logging.Logger
import app.service.BaseDeviceTraitService
import app.tvcontrol.result.AttributeName
import app.tvcontrol.result.StateKey
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class V2TraitNotifyService : BaseDeviceTraitService() {

    @Inject lateinit var scope: CoroutineScope
    @Inject lateinit var capabilitiesHolder: CapabilitiesHolder
    @Inject lateinit var capabilityNotificationManager: CapabilityNotificationManager

    override fun onCreate() {
        super.onCreate()
        Logger.debug("onCreate")
    }

    override fun onAttributeValueChange(traitId: String, attributeId: String) {
        Logger.debug("onAttributeValueChanged traitId=$traitId attributeId=$attributeId")
        // Launching keeps the callback from waiting on the capability map.
        scope.launch {
            // first() reads one emission and stops collecting, so each change works on a snapshot.
            val commandToCapability = capabilitiesHolder.availableMap.first().values
                .filter { it.sendCommand() is AttributeName }
            commandToCapability
                .groupBy({
                    it.sendCommand() as AttributeName
                    // Attribute sources are all grouped under a (null, null) key
                    Pair<String?, String?>(null, null)
                }, { it.name })[traitId to attributeId]?.forEach { capability ->
                    capabilityNotificationManager.notify(capability)
                }
        }
    }

    override fun onStateValueChange(traitId: String, stateId: String) {
        Logger.debug("onStateValueChanged traitId=$traitId stateId=$stateId")
        scope.launch {
            val commandToCapability = capabilitiesHolder.availableMap.first().values
                .filter { tvControlCapability -> tvControlCapability.sendCommand() is StateKey }
            commandToCapability
                .groupBy({ (it.sendCommand() as StateKey).let { key -> key.traitName to key.stateName } }, { it.name })[traitId to stateId]?.forEach { capability ->
                    capabilityNotificationManager.notify(capability)
                }
        }
    }
}
